/*
 * Implements FilesDao with Room's statement-level API over two tables: FILES, with one row per
 * path plus an optional colour and favourite flag, and OCR, which maps a path to its recognised
 * text. Writes run through performBlocking as writable transactions. Single-value lookups are
 * blocking reads. The list and OCR queries return flows from createFlow that run again whenever
 * their table changes. Each prepared statement is closed in a finally block, whether the read
 * succeeds or throws. readFiles maps rows to FileDBModel for both list queries.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.android.ilovepdf.database.models.FileDBModel
import com.android.ilovepdf.database.models.OcrDBModel

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes the `FILES` and `OCR` tables as AppDatabase_Impl creates them.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class FilesDao_Impl(
  __db: RoomDatabase,
) : FilesDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFileDBModel: EntityInsertAdapter<FileDBModel>

  private val __insertAdapterOfOcrDBModel: EntityInsertAdapter<OcrDBModel>
  init {
    this.__db = __db
    // Both adapters use INSERT OR REPLACE, so storing a path that already exists overwrites its
    // whole row, including its colour and favourite flag.
    this.__insertAdapterOfFileDBModel = object : EntityInsertAdapter<FileDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `FILES` (`path`,`name`,`color`,`favorite`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FileDBModel) {
        statement.bindText(1, entity.path)
        statement.bindText(2, entity.name)
        val _tmpColor: String? = entity.color
        if (_tmpColor == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpColor)
        }
        val _tmpFavorite: Boolean? = entity.favorite
        // Favourite is stored as 1 or 0, or as NULL when unknown; the `favorite = 1` query and
        // getFavorite read it back in that form.
        if (_tmpFavorite == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, if (_tmpFavorite) 1L else 0L)
        }
      }
    }
    this.__insertAdapterOfOcrDBModel = object : EntityInsertAdapter<OcrDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `OCR` (`path`,`ocr`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OcrDBModel) {
        statement.bindText(1, entity.path)
        statement.bindText(2, entity.ocr)
      }
    }
  }

  /**
   * The flags mean not read-only and inside a transaction, so every row of the list is inserted
   * within one transaction.
   */
  public override fun storeFile(filePaths: List<FileDBModel>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfFileDBModel.insert(_connection, filePaths)
  }

  public override fun storeOCR(ocr: OcrDBModel): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfOcrDBModel.insert(_connection, ocr)
  }

  public override fun queryFiles(query: String): Flow<List<FileDBModel>> {
    // The argument is bound unchanged, so the caller must add any % or _ wildcards. For example,
    // "rep" on its own matches only a name equal to "rep", and SQLite's LIKE ignores case for
    // ASCII letters.
    val _sql: String = "SELECT * FROM FILES WHERE name LIKE ?"
    // The flow runs the query again whenever FILES is written, including by this DAO's own writes.
    return createFlow(__db, false, arrayOf("FILES")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, query)
        readFiles(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getFavoriteFiles(): Flow<List<FileDBModel>> {
    val _sql: String = "SELECT * FROM FILES WHERE favorite = 1"
    return createFlow(__db, false, arrayOf("FILES")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readFiles(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getFavorite(path: String): Boolean? {
    val _sql: String = "SELECT favorite FROM FILES WHERE path = ?"
    // This is a read-only lookup without a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, path)
        // Returns null both when no row has the path and when its favourite is NULL. Any nonzero
        // stored value reads as true.
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) != 0L else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getFolderColor(path: String): String? {
    val _sql: String = "SELECT color FROM FILES WHERE path = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, path)
        // No row and a NULL colour both give null, so the caller cannot tell the two apart.
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getText(0) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only changes an existing row; for an unknown path nothing is updated and no row is created.
   */
  public override fun updateFolderColor(path: String, color: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE FILES SET color = ? WHERE path = ?")
    try {
      _stmt.bindText(1, color)
      _stmt.bindText(2, path)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Like updateFolderColor, this only changes an existing row; the flag is written as 1 or 0.
   */
  public override fun updateFavorite(path: String, isFavorite: Boolean): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE FILES SET favorite = ? WHERE path = ?")
    try {
      _stmt.bindLong(1, if (isFavorite) 1L else 0L)
      _stmt.bindText(2, path)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteFiles(filePaths: List<String>): Unit = performBlocking(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM FILES WHERE path IN (")
    // appendPlaceholders writes one comma-separated ? per path, so three paths give `DELETE FROM
    // FILES WHERE path IN (?,?,?)`.
    appendPlaceholders(_stringBuilder, filePaths.size)
    _stringBuilder.append(")")
    val _stmt: SQLiteStatement = _connection.prepare(_stringBuilder.toString())
    try {
      // Bind positions start at 1, hence index + 1.
      filePaths.forEachIndexed { _index, _item -> _stmt.bindText(_index + 1, _item) }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun getOCR(path: String): Flow<String> {
    val _sql: String = "SELECT ocr FROM OCR WHERE path = ?"
    // Watches only the OCR table, so the text is emitted again whenever any OCR row is stored.
    return createFlow(__db, false, arrayOf("OCR")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, path)
        // No row reads as an empty text.
        if (_stmt.step()) _stmt.getText(0) else ""
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Column positions are looked up by name once, before stepping, so the mapping holds for SELECT
   * * whatever the column order; a missing column throws.
   */
  private fun readFiles(_stmt: SQLiteStatement): List<FileDBModel> {
    val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
    val _columnIndexOfFavorite: Int = getColumnIndexOrThrow(_stmt, "favorite")
    val _result: MutableList<FileDBModel> = mutableListOf()
    while (_stmt.step()) {
      val _tmpColor: String? = if (_stmt.isNull(_columnIndexOfColor)) null else _stmt.getText(_columnIndexOfColor)
      val _tmpFavorite: Boolean? =
          if (_stmt.isNull(_columnIndexOfFavorite)) null else _stmt.getLong(_columnIndexOfFavorite) != 0L
      _result.add(FileDBModel(_stmt.getText(_columnIndexOfPath), _stmt.getText(_columnIndexOfName), _tmpColor, _tmpFavorite))
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
