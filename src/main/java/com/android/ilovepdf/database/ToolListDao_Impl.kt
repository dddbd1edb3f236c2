/*
 * Keeps each list's tool entries in the TOOL_LIST_ENTRIES table through Room, where each row links
 * a listId and a toolId and has an integer order. Writing methods run one statement in a writable
 * transaction through performSuspending. Reads either run once on a read-only connection or are
 * wrapped by createFlow, which runs the query again whenever TOOL_LIST_ENTRIES changes. reorder,
 * markFavorite, unmarkFavorite and updateFavorites run the ToolListDao interface's own bodies
 * inside one performInTransactionSuspending block, so the separate statements those bodies issue
 * commit or roll back together.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.android.ilovepdf.database.models.ToolListEntryDBModel
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ToolListDao_Impl(
  __db: RoomDatabase,
) : ToolListDao {
  /**
   * Every query and transaction in this class goes through this one database.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert and insertAll.
   */
  private val __insertAdapterOfToolListEntryDBModel:
      EntityInsertAdapter<ToolListEntryDBModel>

  init {
    this.__db = __db
    this.__insertAdapterOfToolListEntryDBModel = object :
        EntityInsertAdapter<ToolListEntryDBModel>() {
      // OR IGNORE means a row that breaks a table constraint is skipped, not overwritten, and
      // raises no error.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `TOOL_LIST_ENTRIES` (`listId`,`toolId`,`order`) VALUES (?,?,?)"

      // The bind indices 1–3 follow the column order in the INSERT, and order is widened to a Long
      // for SQLite.
      protected override fun bind(statement: SQLiteStatement, entity: ToolListEntryDBModel) {
        statement.bindText(1, entity.listId)
        statement.bindText(2, entity.toolId)
        statement.bindLong(3, entity.order.toLong())
      }
    }
  }

  /**
   * The arguments false and true ask for a writable connection inside a transaction, and the
   * result is the new row's id from the adapter.
   */
  public override suspend fun insert(entry: ToolListEntryDBModel): Long = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfToolListEntryDBModel.insertAndReturnId(_connection, entry)
  }

  /**
   * All entries are inserted in one transaction, so an exception part-way rolls back the rows
   * already written in this call.
   */
  public override suspend fun insertAll(entries: List<ToolListEntryDBModel>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfToolListEntryDBModel.insert(_connection, entries)
  }

  /**
   * The wrapped super call runs the interface's body, so all the updates it makes to individual
   * rows commit together or not at all.
   */
  public override suspend fun reorder(listId: String, orderedItemIds: List<String>): Unit =
      performInTransactionSuspending(__db) {
    super@ToolListDao_Impl.reorder(listId, orderedItemIds)
  }

  public override suspend fun markFavorite(itemId: String, favoritesListId: String): Unit =
      performInTransactionSuspending(__db) {
    super@ToolListDao_Impl.markFavorite(itemId, favoritesListId)
  }

  public override suspend fun unmarkFavorite(itemId: String, favoritesListId: String): Unit =
      performInTransactionSuspending(__db) {
    super@ToolListDao_Impl.unmarkFavorite(itemId, favoritesListId)
  }

  /**
   * Marking and unmarking for the favorites list happen in one transaction, so observers of
   * TOOL_LIST_ENTRIES never see only half of the change.
   */
  public override suspend fun updateFavorites(
    markAsFavorite: List<String>,
    unmarkAsFavorite: List<String>,
    favoritesListId: String,
  ): Unit = performInTransactionSuspending(__db) {
    super@ToolListDao_Impl.updateFavorites(markAsFavorite, unmarkAsFavorite, favoritesListId)
  }

  /**
   * Emits the list's entries sorted by ascending order, and emits again after any write to
   * TOOL_LIST_ENTRIES. An unknown listId emits an empty list.
   */
  public override fun observeToolEntries(listId: String): Flow<List<ToolListEntryDBModel>> {
    val _sql: String = """
        |
        |        SELECT *
        |        FROM TOOL_LIST_ENTRIES
        |        WHERE listId = ?
        |        ORDER BY `order` ASC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("TOOL_LIST_ENTRIES")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, listId)
        // SELECT * gives no fixed column positions, so each index is looked up by name, and a
        // missing column throws.
        val _columnIndexOfListId: Int = getColumnIndexOrThrow(_stmt, "listId")
        val _columnIndexOfToolId: Int = getColumnIndexOrThrow(_stmt, "toolId")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _result: MutableList<ToolListEntryDBModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ToolListEntryDBModel
          val _tmpListId: String
          _tmpListId = _stmt.getText(_columnIndexOfListId)
          val _tmpToolId: String
          _tmpToolId = _stmt.getText(_columnIndexOfToolId)
          val _tmpOrder: Int
          // SQLite returns a 64-bit integer, which is narrowed to Int to fit the model.
          _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
          _item = ToolListEntryDBModel(_tmpListId,_tmpToolId,_tmpOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same filter and sorting as observeToolEntries, but it emits only the toolId values.
   */
  public override fun observeItemIds(listId: String): Flow<List<String>> {
    val _sql: String = """
        |
        |        SELECT toolId
        |        FROM TOOL_LIST_ENTRIES
        |        WHERE listId = ?
        |        ORDER BY `order` ASC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("TOOL_LIST_ENTRIES")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, listId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // The query selects one column, so index 0 is always toolId.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-time read of the same ordered toolIds. It uses a read-only connection and no
   * transaction.
   */
  public override suspend fun getItemIds(listId: String): List<String> {
    val _sql: String = """
        |
        |        SELECT toolId
        |        FROM TOOL_LIST_ENTRIES
        |        WHERE listId = ?
        |        ORDER BY `order` ASC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, listId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits true while a row with this list and tool exists. It emits again after every table
   * change, even when the result stays the same.
   */
  public override fun observeIsFavorite(itemId: String, favoritesListId: String): Flow<Boolean> {
    val _sql: String = """
        |
        |        SELECT EXISTS(
        |            SELECT 1
        |            FROM TOOL_LIST_ENTRIES
        |            WHERE listId = ?
        |                AND toolId = ?
        |        )
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("TOOL_LIST_ENTRIES")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The placeholders follow the SQL, so favoritesListId is bound first and itemId second,
        // the reverse of the parameter order.
        _stmt.bindText(_argIndex, favoritesListId)
        _argIndex = 2
        _stmt.bindText(_argIndex, itemId)
        val _result: Boolean
        // EXISTS always yields one row holding 0 or 1, so the else branch only covers an empty
        // step.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-time version of observeIsFavorite with the same binding order.
   */
  public override suspend fun isFavorite(itemId: String, favoritesListId: String): Boolean {
    val _sql: String = """
        |
        |        SELECT EXISTS(
        |            SELECT 1
        |            FROM TOOL_LIST_ENTRIES
        |            WHERE listId = ?
        |                AND toolId = ?
        |        )
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, favoritesListId)
        _argIndex = 2
        _stmt.bindText(_argIndex, itemId)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one more than the highest order in the list. Orders 0, 1 and 4 give 5. An empty list
   * makes MAX NULL, COALESCE turns that into -1, and the result is 0.
   */
  public override suspend fun getNextOrder(listId: String): Int {
    val _sql: String = """
        |
        |        SELECT COALESCE(MAX(`order`), -1) + 1
        |        FROM TOOL_LIST_ENTRIES
        |        WHERE listId = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, listId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // An aggregate query always returns a row, so this fallback only applies if step finds
          // none.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes at most the rows that match both keys. When none match, the statement changes nothing
   * and does not fail.
   */
  public override suspend fun delete(listId: String, itemId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        DELETE FROM TOOL_LIST_ENTRIES
        |        WHERE listId = ?
        |            AND toolId = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, listId)
      _argIndex = 2
      _stmt.bindText(_argIndex, itemId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Maps each order x to -(x+1): 0 becomes -1 and 3 becomes -4, so every non-negative order turns
   * negative and distinct orders stay distinct. Running it twice restores the values, since
   * -(-(x+1)+1) = x.
   */
  public override suspend fun moveOrdersToTemporaryRange(listId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE TOOL_LIST_ENTRIES
        |        SET `order` = -(`order` + 1)
        |        WHERE listId = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, listId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets one entry's order. The bind order is order, listId, itemId, to match the placeholders in
   * the SQL.
   */
  public override suspend fun updateOrder(
    listId: String,
    itemId: String,
    order: Int,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE TOOL_LIST_ENTRIES
        |        SET `order` = ?
        |        WHERE listId = ?
        |            AND toolId = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, order.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, listId)
      _argIndex = 3
      _stmt.bindText(_argIndex, itemId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The SQL is built before the connection is taken, because the number of placeholders in IN
   * depends on the list size.
   */
  public override suspend fun deleteAll(listId: String, itemIds: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("    DELETE FROM TOOL_LIST_ENTRIES\n")
    _stringBuilder.append("    WHERE listId = ?\n")
    _stringBuilder.append("        AND toolId IN (")
    val _inputSize: Int = itemIds.size
    // Adds one placeholder for each id. Three ids give "IN (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, listId)
        // Index 1 holds listId, so the ids start at 2. With three ids they fill indices 2, 3 and
        // 4.
        _argIndex = 2
        for (_item: String in itemIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The DAO needs no type converters, so the list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
