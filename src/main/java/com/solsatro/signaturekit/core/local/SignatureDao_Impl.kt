/*
 * Implements the signature data access calls against a RoomDatabase, running each one inside
 * performSuspending on a connection that the database supplies. Reads ask for a read-only
 * connection with no transaction, and writes ask for a writable connection inside a transaction.
 * Each query prepares a statement, binds its arguments by 1-based position, steps through the rows
 * and closes the statement in a finally block, even when a step throws.
 */
package com.solsatro.signaturekit.core.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "REDUNDANT_PROJECTION")
internal class SignatureDao_Impl(
  __db: RoomDatabase,
) : SignatureDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSignatureEntity: EntityInsertAdapter<SignatureEntity>
  init {
    this.__db = __db
    // Binds the entity's four fields to the placeholders in column order. Because of INSERT OR
    // REPLACE, a row whose id already exists is replaced instead of causing a failure.
    this.__insertAdapterOfSignatureEntity = object : EntityInsertAdapter<SignatureEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `SIGNATURES` (`id`,`strokes`,`color`,`createdAt`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SignatureEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.strokes)
        statement.bindText(3, entity.color)
        statement.bindLong(4, entity.createdAt)
      }
    }
  }

  public override suspend fun saveSignature(signature: SignatureEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSignatureEntity.insert(_connection, signature)
  }

  public override suspend fun getSignatures(): List<SignatureEntity> {
    val _sql: String = "SELECT * FROM SIGNATURES ORDER BY createdAt DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name once, before the loop, because SELECT * fixes no
        // order in code. A missing column throws instead of reading the wrong value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStrokes: Int = getColumnIndexOrThrow(_stmt, "strokes")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SignatureEntity> = mutableListOf()
        // Each step moves to the next row. Rows arrive sorted newest createdAt first, so the list
        // keeps that order, and an empty table gives an empty list.
        while (_stmt.step()) {
          val _item: SignatureEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStrokes: String
          _tmpStrokes = _stmt.getText(_columnIndexOfStrokes)
          val _tmpColor: String
          _tmpColor = _stmt.getText(_columnIndexOfColor)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = SignatureEntity(_tmpId,_tmpStrokes,_tmpColor,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findSignatureId(strokes: String, color: String): String? {
    val _sql: String = "SELECT id FROM SIGNATURES WHERE strokes = ? AND color = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, strokes)
        _argIndex = 2
        _stmt.bindText(_argIndex, color)
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSignature(id: String): Unit {
    val _sql: String = "DELETE FROM SIGNATURES WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // A single step runs the DELETE. An id with no row deletes nothing and raises no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every entity field is a String or a Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
