package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.android.ilovepdf.database.models.BinFileDBModel
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DeprecatedCallableAddReplaceWith")
@Generated("androidx.room.RoomProcessor")
class BinFilesDao_Impl(
  __db: RoomDatabase,
) : BinFilesDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfBinFileDBModel: EntityInsertAdapter<BinFileDBModel>
  init {
    this.__db = __db
    this.__insertAdapterOfBinFileDBModel = object : EntityInsertAdapter<BinFileDBModel>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `BIN_FILES` (`currentPath`,`originPath`,`movedDate`,`isFolder`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BinFileDBModel) {
        statement.bindText(1, entity.currentPath)
        statement.bindText(2, entity.originPath)
        statement.bindLong(3, entity.movedDate)
        val _tmp: Int = if (entity.isFolder) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
  }

  public override fun storeFile(filePaths: List<BinFileDBModel>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfBinFileDBModel.insert(_connection, filePaths)
    }
  }

  public override fun queryFiles(): Flow<List<BinFileDBModel>> {
    val _sql: String = "SELECT * FROM BIN_FILES ORDER BY movedDate DESC"
    return createFlow(__db, false, arrayOf("BIN_FILES")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCurrentPath: Int = getColumnIndexOrThrow(_stmt, "currentPath")
        val _columnIndexOfOriginPath: Int = getColumnIndexOrThrow(_stmt, "originPath")
        val _columnIndexOfMovedDate: Int = getColumnIndexOrThrow(_stmt, "movedDate")
        val _columnIndexOfIsFolder: Int = getColumnIndexOrThrow(_stmt, "isFolder")
        val _result: MutableList<BinFileDBModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: BinFileDBModel
          val _tmpCurrentPath: String
          _tmpCurrentPath = _stmt.getText(_columnIndexOfCurrentPath)
          val _tmpOriginPath: String
          _tmpOriginPath = _stmt.getText(_columnIndexOfOriginPath)
          val _tmpMovedDate: Long
          _tmpMovedDate = _stmt.getLong(_columnIndexOfMovedDate)
          val _tmpIsFolder: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFolder).toInt()
          _tmpIsFolder = _tmp != 0
          _item = BinFileDBModel(_tmpCurrentPath,_tmpOriginPath,_tmpMovedDate,_tmpIsFolder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteFiles(filesToDelete: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM BIN_FILES WHERE currentPath IN (")
    val _inputSize: Int = filesToDelete.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in filesToDelete) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAllFiles() {
    val _sql: String = "DELETE FROM BIN_FILES"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
