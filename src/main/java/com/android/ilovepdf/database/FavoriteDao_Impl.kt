/*
 * Stores, lists, looks up, deletes and renames favorite-file rows in the FAVORITE table,
 * implementing FavoriteDao with SQL run over prepared statements. Each method runs its SQL inside
 * performBlocking or performSuspending on the one shared __db. The two SELECTs are marked
 * read-only, and the writes run in a transaction. A row is identified by its fileId and provider
 * pair. Providers are stored as text through __FileProvider_enumToString and read back through
 * __FileProvider_stringToEnum, so the two mappings must use the same names.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.database.models.FavoriteDBModel

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class FavoriteDao_Impl(
  __db: RoomDatabase,
) : FavoriteDao {
  /**
   * The database every method takes its connection from.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every addFavorite call.
   */
  private val __insertAdapterOfFavoriteDBModel: EntityInsertAdapter<FavoriteDBModel>
  init {
    this.__db = __db
    this.__insertAdapterOfFavoriteDBModel = object : EntityInsertAdapter<FavoriteDBModel>() {
      // A row that clashes on a key constraint of FAVORITE is ignored, so adding an existing
      // favorite keeps the stored row instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `FAVORITE` (`fileId`,`date`,`accountKey`,`provider`) VALUES (?,?,?,?)"

      // Positions 1 to 4 must follow the column order in createQuery. A null accountKey is stored
      // as SQL NULL, and the readers turn it back into null.
      protected override fun bind(statement: SQLiteStatement, entity: FavoriteDBModel) {
        statement.bindText(1, entity.fileId)
        statement.bindLong(2, entity.date)
        val _tmpAccountKey: String? = entity.accountKey
        if (_tmpAccountKey == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpAccountKey)
        }
        // The provider is stored as its constant name, so DROPBOX becomes the text "DROPBOX".
        statement.bindText(4, __FileProvider_enumToString(entity.provider))
      }
    }
  }

  /**
   * Returns nothing, so a caller cannot tell whether the row was inserted or ignored.
   */
  public override fun addFavorite(favorite: FavoriteDBModel): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfFavoriteDBModel.insert(_connection, favorite)
  }

  public override fun getFavorites(): List<FavoriteDBModel> {
    // Newest first. Rows with equal dates come back in no fixed order.
    val _sql: String = "SELECT * FROM FAVORITE ORDER BY date DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name once, before the loop, so they stay correct
        // whatever order SELECT * returns. A missing column throws.
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAccountKey: Int = getColumnIndexOrThrow(_stmt, "accountKey")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _result: MutableList<FavoriteDBModel> = mutableListOf()
        // Each step moves to the next row. An empty table gives an empty list.
        while (_stmt.step()) {
          val _item: FavoriteDBModel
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
          // Stored text that matches no provider throws IllegalArgumentException, which aborts the
          // whole read.
          _tmpProvider = __FileProvider_stringToEnum(_stmt.getText(_columnIndexOfProvider))
          _item = FavoriteDBModel(_tmpFileId,_tmpDate,_tmpAccountKey,_tmpProvider)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally, so it is released even when reading a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Matches on fileId together with provider, so the same fileId under two providers gives two
   * separate favorites. Only the first matching row is read, and null is returned when nothing
   * matches.
   */
  public override fun getFavorite(fileId: String, provider: FileProvider): FavoriteDBModel? {
    val _sql: String = "SELECT * FROM FAVORITE WHERE fileId = ? AND provider = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, fileId)
        _argIndex = 2
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfAccountKey: Int = getColumnIndexOrThrow(_stmt, "accountKey")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _result: FavoriteDBModel?
        if (_stmt.step()) {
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
          _result = FavoriteDBModel(_tmpFileId,_tmpDate,_tmpAccountKey,_tmpProvider)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun removeFavorite(fileId: String, provider: FileProvider): Unit {
    val _sql: String = "DELETE FROM FAVORITE WHERE fileId = ? AND provider = ?"
    // A single step runs the DELETE. When no row matches, nothing is removed and no error is
    // raised.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, fileId)
        _argIndex = 2
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Renames one favorite's fileId and returns how many rows the UPDATE changed, which is 0 when no
   * row had oldFileId under that provider.
   */
  public override suspend fun updateFileId(
    provider: FileProvider,
    oldFileId: String,
    newFileId: String,
  ): Int {
    // trimMargin strips the leading '|' margins. The blank lines and indentation left behind do
    // not affect the SQL.
    val _sql: String = """
        |
        |        UPDATE FAVORITE
        |        SET fileId = ?
        |        WHERE provider = ?
        |          AND fileId = ?
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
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
  }

  /**
   * Renames a folder's own id and the ids under it. With oldPrefix "/a/docs", newPrefix
   * "/a/papers" and oldChildrenLike "/a/docs/%", the id "/a/docs" becomes "/a/papers". The id
   * "/a/docs/x.pdf" keeps substr from position 8 (length 7 + 1), which is "/x.pdf", and becomes
   * "/a/papers/x.pdf". oldChildrenLike must only match ids that begin with oldPrefix, because the
   * suffix is cut at length(oldPrefix).
   */
  public override suspend fun rewriteFileIdsForFolder(
    provider: FileProvider,
    oldPrefix: String,
    newPrefix: String,
    oldChildrenLike: String,
  ): Int {
    val _sql: String = """
        |
        |        UPDATE FAVORITE
        |        SET fileId = CASE
        |            WHEN fileId = ? THEN ?
        |            WHEN fileId LIKE ? THEN ? || substr(fileId, length(?) + 1)
        |            ELSE fileId
        |        END
        |        WHERE provider = ?
        |          AND (fileId = ? OR fileId LIKE ?)
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The eight placeholders are bound in the order they appear in the SQL text: oldPrefix
        // three times, newPrefix twice, oldChildrenLike twice and provider once.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 2
        _stmt.bindText(_argIndex, newPrefix)
        _argIndex = 3
        _stmt.bindText(_argIndex, oldChildrenLike)
        _argIndex = 4
        _stmt.bindText(_argIndex, newPrefix)
        _argIndex = 5
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 6
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _argIndex = 7
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 8
        _stmt.bindText(_argIndex, oldChildrenLike)
        _stmt.step()
        // The count of rows the UPDATE changed. It is 0 when the folder had no favorites.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when is exhaustive, so adding a FileProvider constant fails to compile until a name is
   * added here, and __FileProvider_stringToEnum needs the same name.
   */
  private fun __FileProvider_enumToString(_value: FileProvider): String = when (_value) {
    FileProvider.LOCAL -> "LOCAL"
    FileProvider.GOOGLE_DRIVE -> "GOOGLE_DRIVE"
    FileProvider.DROPBOX -> "DROPBOX"
    FileProvider.ONE_DRIVE -> "ONE_DRIVE"
    FileProvider.SHARE_POINT -> "SHARE_POINT"
  }

  /**
   * The reverse mapping of __FileProvider_enumToString. Any other text throws instead of falling
   * back to a default.
   */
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
     * Empty because FileProvider is converted by the private mappings above rather than by a type
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
