/*
 * Implements the user DAO over a Room database, storing at most one meaningful user row: reads
 * always filter on internalId = 1. An insert adapter writes a UserDBModel into USER. Three read
 * paths (queryUser, queryGuestUser, getUserFlow) map the current result row back into a
 * UserDBModel with the same column lookup and decoding. Nullable columns are checked with isNull,
 * and the two booleans are stored as 0/1 integers. Blocking calls go through performBlocking, with
 * flags choosing read-only or write-in-transaction, and every prepared statement is closed in a
 * finally block.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.android.ilovepdf.database.models.UserDBModel

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
public class UserDao_Impl(
  private val __db: RoomDatabase,
) : UserDao {
  /**
   * Shared by storeUser. Because createQuery uses INSERT OR REPLACE, an insert that conflicts with
   * an existing key or unique constraint replaces that row instead of failing.
   */
  private val __insertAdapterOfUserDBModel: EntityInsertAdapter<UserDBModel> = object :
      EntityInsertAdapter<UserDBModel>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `USER` (`internalId`,`id`,`name`,`email`,`avatar`,`premium`,`isGuest`) VALUES (?,?,?,?,?,?,?)"

    // Bind positions are 1-based and follow the column order in createQuery, so adding or
    // reordering a column means changing both places together. Each nullable field binds SQL NULL
    // rather than a default value.
    protected override fun bind(statement: SQLiteStatement, entity: UserDBModel) {
      val _tmpInternalId: Int? = entity.internalId
      if (_tmpInternalId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpInternalId.toLong())
      }
      val _tmpId: String? = entity.id
      if (_tmpId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpId)
      }
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpName)
      }
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpEmail)
      }
      val _tmpAvatar: String? = entity.avatar
      if (_tmpAvatar == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpAvatar)
      }
      // Booleans are written as integers, so premium = true binds 1 and false binds 0; the readers
      // below decode them back with a non-zero test.
      val _tmp: Int = if (entity.premium) 1 else 0
      statement.bindLong(6, _tmp.toLong())
      val _tmp_1: Int = if (entity.isGuest) 1 else 0
      statement.bindLong(7, _tmp_1.toLong())
    }
  }

  /**
   * Runs as a write (isReadOnly = false) inside a transaction (inTransaction = true), so the
   * insert either fully applies or not at all.
   */
  public override fun storeUser(user: UserDBModel): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfUserDBModel.insert(_connection, user)
  }

  public override fun queryUser(): UserDBModel? {
    // Only the row with internalId 1 is considered; if no such row exists, the result is null
    // rather than an exception.
    val _sql: String = "SELECT * FROM USER WHERE internalId = 1"
    // Read-only and outside a transaction, since it only runs a single SELECT.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // With SELECT *, each index is looked up by name and throws if the column is absent. A
        // schema change then fails here instead of silently reading the wrong column.
        val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internalId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfPremium: Int = getColumnIndexOrThrow(_stmt, "premium")
        val _columnIndexOfIsGuest: Int = getColumnIndexOrThrow(_stmt, "isGuest")
        val _result: UserDBModel?
        if (_stmt.step()) {
          val _tmpInternalId: Int?
          if (_stmt.isNull(_columnIndexOfInternalId)) {
            _tmpInternalId = null
          } else {
            // SQLite integers come back as Long and are narrowed to Int to fit the model's field.
            _tmpInternalId = _stmt.getLong(_columnIndexOfInternalId).toInt()
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpAvatar: String?
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          }
          val _tmpPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPremium).toInt()
          // Any non-zero stored value counts as true, e.g. 1 or 2 both give premium = true, and
          // only 0 gives false.
          _tmpPremium = _tmp != 0
          val _tmpIsGuest: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGuest).toInt()
          _tmpIsGuest = _tmp_1 != 0
          // Arguments are positional and must match the UserDBModel constructor order exactly.
          _result = UserDBModel(_tmpInternalId,_tmpId,_tmpName,_tmpEmail,_tmpAvatar,_tmpPremium,_tmpIsGuest)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        // Closing in finally releases the statement even when a column lookup throws.
        _stmt.close()
      }
    }
  }

  public override fun queryGuestUser(): UserDBModel? {
    // In SQLite, a bare isGuest in the WHERE clause is true for any non-zero value. If row 1
    // exists but isGuest is 0, this returns null while queryUser would still return the row.
    val _sql: String = "SELECT * FROM USER WHERE internalId = 1 AND isGuest"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internalId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfPremium: Int = getColumnIndexOrThrow(_stmt, "premium")
        val _columnIndexOfIsGuest: Int = getColumnIndexOrThrow(_stmt, "isGuest")
        val _result: UserDBModel?
        if (_stmt.step()) {
          val _tmpInternalId: Int?
          if (_stmt.isNull(_columnIndexOfInternalId)) {
            _tmpInternalId = null
          } else {
            _tmpInternalId = _stmt.getLong(_columnIndexOfInternalId).toInt()
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpAvatar: String?
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          }
          val _tmpPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPremium).toInt()
          _tmpPremium = _tmp != 0
          val _tmpIsGuest: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGuest).toInt()
          _tmpIsGuest = _tmp_1 != 0
          _result = UserDBModel(_tmpInternalId,_tmpId,_tmpName,_tmpEmail,_tmpAvatar,_tmpPremium,_tmpIsGuest)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as queryUser, but exposed as a Flow that emits null whenever no row with
   * internalId 1 exists.
   */
  public override fun getUserFlow(): Flow<UserDBModel?> {
    val _sql: String = "SELECT * FROM USER WHERE internalId = 1"
    // createFlow watches the USER table and re-runs this block after writes to it, so storeUser
    // and deleteUser trigger a fresh emission. The false argument means the query is not wrapped
    // in a transaction.
    return createFlow(__db, false, arrayOf("USER")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internalId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfPremium: Int = getColumnIndexOrThrow(_stmt, "premium")
        val _columnIndexOfIsGuest: Int = getColumnIndexOrThrow(_stmt, "isGuest")
        val _result: UserDBModel?
        if (_stmt.step()) {
          val _tmpInternalId: Int?
          if (_stmt.isNull(_columnIndexOfInternalId)) {
            _tmpInternalId = null
          } else {
            _tmpInternalId = _stmt.getLong(_columnIndexOfInternalId).toInt()
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpAvatar: String?
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          }
          val _tmpPremium: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPremium).toInt()
          _tmpPremium = _tmp != 0
          val _tmpIsGuest: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsGuest).toInt()
          _tmpIsGuest = _tmp_1 != 0
          _result = UserDBModel(_tmpInternalId,_tmpId,_tmpName,_tmpEmail,_tmpAvatar,_tmpPremium,_tmpIsGuest)
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteUser() {
    // Removes every row in USER, not only internalId 1, so later reads return null until storeUser
    // runs again.
    val _sql: String = "DELETE FROM USER"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step executes the DELETE; it produces no rows, so the return value is ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column is text, integer or boolean, which Room maps
     * without a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
