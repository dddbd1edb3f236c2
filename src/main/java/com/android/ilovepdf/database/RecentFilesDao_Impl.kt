/*
 * Reads and writes the RECENT_FILES table for RecentFilesDao, turning rows into RecentFileDBModel
 * values and back. Inserts go through one shared INSERT OR REPLACE adapter. Other writes prepare
 * their own UPDATE or DELETE, bind arguments by position and close the statement in a finally
 * block. The two list reads pick rows by type value 1 or 2, newest date first, capped at 20.
 * Provider is stored as the enum constant's name, and the two private converters keep the write
 * and read sides matched.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.database.models.RecentFileDBModel

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class RecentFilesDao_Impl(
  __db: RoomDatabase,
) : RecentFilesDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by both store methods. Because of INSERT OR REPLACE, a model
   * whose key collides with a stored row replaces that row instead of failing.
   */
  private val __insertAdapterOfRecentFileDBModel: EntityInsertAdapter<RecentFileDBModel>
  init {
    this.__db = __db
    this.__insertAdapterOfRecentFileDBModel = object : EntityInsertAdapter<RecentFileDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `RECENT_FILES` (`fileId`,`date`,`accountKey`,`provider`,`type`) VALUES (?,?,?,?,?)"

      // Binds in the same order as the column list: fileId, date, accountKey, provider and type at
      // indexes 1 to 5. A null accountKey is written as SQL NULL, and the Int type is widened to
      // Long.
      protected override fun bind(statement: SQLiteStatement, entity: RecentFileDBModel) {
        statement.bindText(1, entity.fileId)
        statement.bindLong(2, entity.date)
        val _tmpAccountKey: String? = entity.accountKey
        if (_tmpAccountKey == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpAccountKey)
        }
        // Provider is saved as its constant name, so GOOGLE_DRIVE becomes the text GOOGLE_DRIVE,
        // which __FileProvider_stringToEnum reads back.
        statement.bindText(4, __FileProvider_enumToString(entity.provider))
        statement.bindLong(5, entity.type.toLong())
      }
    }
  }

  /**
   * Inserts every model in the list inside one write transaction, and an empty list inserts
   * nothing. Each model's own type value decides which read later returns it.
   */
  public override fun storeRecentFiles(filePaths: List<RecentFileDBModel>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRecentFileDBModel.insert(_connection, filePaths)
  }

  public override fun storeOpenedFile(filePaths: List<RecentFileDBModel>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRecentFileDBModel.insert(_connection, filePaths)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun updateFileId(
    provider: FileProvider,
    oldFileId: String,
    newFileId: String,
  ): Int = performInTransactionSuspending(__db) {
    super@RecentFilesDao_Impl.updateFileId(provider, oldFileId, newFileId)
  }

  /**
   * The Flow runs the query when collected and runs it again on every change to RECENT_FILES,
   * emitting up to 20 newest rows with type 1. Writes to type 2 rows also trigger a rerun.
   */
  public override fun getRecentFiles(): Flow<List<RecentFileDBModel>> {
    val _sql: String = "SELECT * FROM RECENT_FILES WHERE type = 1 ORDER BY date DESC LIMIT 20"
    return createFlow(__db, false, arrayOf("RECENT_FILES")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop, so the column order of
        // SELECT * does not matter, and a missing column throws.
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAccountKey: Int = getColumnIndexOrThrow(_stmt, "accountKey")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<RecentFileDBModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecentFileDBModel
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAccountKey: String?
          if (_stmt.isNull(_columnIndexOfAccountKey)) {
            _tmpAccountKey = null
          } else {
            _tmpAccountKey = _stmt.getText(_columnIndexOfAccountKey)
          }
          val _tmpProvider: FileProvider
          // An unknown provider text throws IllegalArgumentException, which fails the whole read
          // instead of skipping that row.
          _tmpProvider = __FileProvider_stringToEnum(_stmt.getText(_columnIndexOfProvider))
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          _item = RecentFileDBModel(_tmpFileId,_tmpDate,_tmpAccountKey,_tmpProvider,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A blocking, read-only query for up to 20 rows with type 2, newest first. An empty table yields
   * an empty list.
   */
  public override fun getRecentOpenedFiles(): List<RecentFileDBModel> {
    val _sql: String = "SELECT * FROM RECENT_FILES WHERE type = 2 ORDER BY date DESC LIMIT 20"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAccountKey: Int = getColumnIndexOrThrow(_stmt, "accountKey")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _result: MutableList<RecentFileDBModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecentFileDBModel
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpAccountKey: String?
          if (_stmt.isNull(_columnIndexOfAccountKey)) {
            _tmpAccountKey = null
          } else {
            _tmpAccountKey = _stmt.getText(_columnIndexOfAccountKey)
          }
          val _tmpProvider: FileProvider
          _tmpProvider = __FileProvider_stringToEnum(_stmt.getText(_columnIndexOfProvider))
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          _item = RecentFileDBModel(_tmpFileId,_tmpDate,_tmpAccountKey,_tmpProvider,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes only rows whose type is 1, so type 2 rows stay, and no count is returned.
   */
  public override fun deleteRecentFiles(): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM RECENT_FILES WHERE type = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes rows matching both provider and fileId and returns the changed-row count, which is 0
   * when nothing matched. The same fileId under another provider is kept.
   */
  public override suspend fun deleteFileId(provider: FileProvider, fileId: String): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM RECENT_FILES
        |        WHERE provider = ?
        |          AND fileId = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
      _argIndex = 2
      _stmt.bindText(_argIndex, fileId)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes fileId in place for one provider and returns the changed-row count. newFileId binds
   * first because SET precedes WHERE in the SQL.
   */
  public override suspend fun updateFileIdInternal(
    provider: FileProvider,
    oldFileId: String,
    newFileId: String,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE RECENT_FILES
        |        SET fileId = ?
        |        WHERE provider = ?
        |          AND fileId = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, newFileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
      _argIndex = 3
      _stmt.bindText(_argIndex, oldFileId)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Moves a folder id and everything under it in one UPDATE. Example with oldPrefix /a, newPrefix
   * /b and oldChildrenLike /a/%: the row /a becomes /b. The row /a/x.pdf matches LIKE, so it
   * becomes /b plus substr(/a/x.pdf, 3), giving /b/x.pdf. The result is the number of rows
   * rewritten.
   */
  public override suspend fun rewriteFileIdsForFolder(
    provider: FileProvider,
    oldPrefix: String,
    newPrefix: String,
    oldChildrenLike: String,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE RECENT_FILES
        |        SET fileId = CASE
        |            WHEN fileId = ? THEN ?
        |            WHEN fileId LIKE ? THEN ? || substr(fileId, length(?) + 1)
        |            ELSE fileId
        |        END
        |        WHERE provider = ?
        |          AND (fileId = ? OR fileId LIKE ?)
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, oldPrefix)
      _argIndex = 2
      _stmt.bindText(_argIndex, newPrefix)
      _argIndex = 3
      // The caller passes the LIKE pattern whole, so % and _ in it act as wildcards. SQLite's LIKE
      // also ignores ASCII case by default.
      _stmt.bindText(_argIndex, oldChildrenLike)
      _argIndex = 4
      _stmt.bindText(_argIndex, newPrefix)
      _argIndex = 5
      // length(?) gets oldPrefix so the kept tail starts just past the old prefix, since SQLite's
      // substr is 1-based.
      _stmt.bindText(_argIndex, oldPrefix)
      _argIndex = 6
      _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
      _argIndex = 7
      _stmt.bindText(_argIndex, oldPrefix)
      _argIndex = 8
      _stmt.bindText(_argIndex, oldChildrenLike)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * The when has no else branch, so adding a FileProvider constant stops compilation until a
   * mapping is added here.
   */
  private fun __FileProvider_enumToString(_value: FileProvider): String = when (_value) {
    FileProvider.LOCAL -> "LOCAL"
    FileProvider.GOOGLE_DRIVE -> "GOOGLE_DRIVE"
    FileProvider.DROPBOX -> "DROPBOX"
    FileProvider.ONE_DRIVE -> "ONE_DRIVE"
    FileProvider.SHARE_POINT -> "SHARE_POINT"
  }

  private fun __FileProvider_stringToEnum(_value: String): FileProvider = when (_value) {
    "LOCAL" -> FileProvider.LOCAL
    "GOOGLE_DRIVE" -> FileProvider.GOOGLE_DRIVE
    "DROPBOX" -> FileProvider.DROPBOX
    "ONE_DRIVE" -> FileProvider.ONE_DRIVE
    "SHARE_POINT" -> FileProvider.SHARE_POINT
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty because the provider enum is converted by the private functions above, not by a
     * converter class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
