/*
 * Implements SettingsDao by binding model fields into INSERT OR REPLACE statements and by reading
 * rows back column by column into the model classes. The shared __db carries all work through
 * performBlocking. Store methods pass (false, true), a writable call run in a transaction. Query
 * methods pass (true, false), a read-only call without one. The four insert adapters are built
 * once in init and reused on every store call. observeRecentTools runs the same query as
 * getRecentTools inside a Flow that re-queries whenever RECENT_TOOLS is written, which includes
 * storeRecentTool.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.android.ilovepdf.database.models.RecentToolDBModel
import com.android.ilovepdf.database.models.SettingsDBModel
import com.android.ilovepdf.database.models.ToolLimitsDBModel
import com.android.ilovepdf.database.models.ToolUsesDBModel
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class SettingsDao_Impl(
  __db: RoomDatabase,
) : SettingsDao {
  /**
   * Single database handle that every store, query and flow method runs against; all adapters
   * insert through connections taken from it.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfToolLimitsDBModel: EntityInsertAdapter<ToolLimitsDBModel>

  private val __insertAdapterOfSettingsDBModel: EntityInsertAdapter<SettingsDBModel>

  private val __insertAdapterOfToolUsesDBModel: EntityInsertAdapter<ToolUsesDBModel>

  private val __insertAdapterOfRecentToolDBModel: EntityInsertAdapter<RecentToolDBModel>
  init {
    this.__db = __db
    // Binding positions are 1-based and must follow the column list in the SQL text. Reordering
    // one without the other silently writes values into the wrong columns. With OR REPLACE, a row
    // that clashes on a unique key is deleted and the new one inserted in its place.
    this.__insertAdapterOfToolLimitsDBModel = object : EntityInsertAdapter<ToolLimitsDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `TOOL_LIMITS` (`tool`,`mb`,`files`,`expiration`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ToolLimitsDBModel) {
        statement.bindText(1, entity.tool)
        // SQLite binds integers only as Long, so the Int fields mb and files are widened here and
        // narrowed back with toInt when read.
        statement.bindLong(2, entity.mb.toLong())
        statement.bindLong(3, entity.files.toLong())
        statement.bindLong(4, entity.expiration)
      }
    }
    this.__insertAdapterOfSettingsDBModel = object : EntityInsertAdapter<SettingsDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `APP_SETTINGS` (`id`,`toolUsesByTime`,`toolsTimeLimit`,`scannerUsesByTime`,`scannerTimeLimits`,`dataExpiration`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SettingsDBModel) {
        // A null id is bound as SQL NULL rather than 0. querySettings only reads the row whose id
        // is 1, so settings stored under any other id are not returned by it.
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        statement.bindLong(2, entity.toolUsesByTime.toLong())
        statement.bindLong(3, entity.toolsTimeLimit)
        statement.bindLong(4, entity.scannerUsesByTime.toLong())
        statement.bindLong(5, entity.scannerTimeLimits)
        statement.bindLong(6, entity.dataExpiration)
      }
    }
    // TOOL_USES holds two counters in one table: id 1 is read by queryToolUses and id 2 by
    // queryScannerUses. The id a caller sets on the model therefore decides which counter a store
    // overwrites.
    this.__insertAdapterOfToolUsesDBModel = object : EntityInsertAdapter<ToolUsesDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `TOOL_USES` (`id`,`timesUsed`,`expiration`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ToolUsesDBModel) {
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        statement.bindLong(2, entity.timesUsed.toLong())
        statement.bindLong(3, entity.expiration)
      }
    }
    this.__insertAdapterOfRecentToolDBModel = object : EntityInsertAdapter<RecentToolDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `RECENT_TOOLS` (`tool`,`date`) VALUES (?,?)"

      // The date bound here is what getRecentTools and observeRecentTools sort on descending, so a
      // larger value makes the tool rank as more recent.
      protected override fun bind(statement: SQLiteStatement, entity: RecentToolDBModel) {
        statement.bindText(1, entity.tool)
        statement.bindLong(2, entity.date)
      }
    }
  }

  /**
   * The whole list is written within one transactional call rather than one call per row; an empty
   * list runs the transaction with no inserts.
   */
  public override fun storeLimits(limits: List<ToolLimitsDBModel>): Unit = performBlocking(__db,
      false, true) { _connection ->
    __insertAdapterOfToolLimitsDBModel.insert(_connection, limits)
  }

  public override fun storeSettings(settings: SettingsDBModel): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfSettingsDBModel.insert(_connection, settings)
  }

  public override fun storeToolUses(uses: ToolUsesDBModel): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfToolUsesDBModel.insert(_connection, uses)
  }

  public override fun storeRecentTool(tool: RecentToolDBModel): Unit = performBlocking(__db,
      false, true) { _connection ->
    __insertAdapterOfRecentToolDBModel.insert(_connection, tool)
  }

  /**
   * Column indices are resolved by name once, before stepping, and reused for every row.
   * getColumnIndexOrThrow throws if the table lacks a column, instead of returning bad data.
   */
  public override fun queryToolsLimits(): List<ToolLimitsDBModel> = performBlocking(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM TOOL_LIMITS"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfTool: Int = getColumnIndexOrThrow(_stmt, "tool")
      val _columnIndexOfMb: Int = getColumnIndexOrThrow(_stmt, "mb")
      val _columnIndexOfFiles: Int = getColumnIndexOrThrow(_stmt, "files")
      val _columnIndexOfExpiration: Int = getColumnIndexOrThrow(_stmt, "expiration")
      val _result: MutableList<ToolLimitsDBModel> = mutableListOf()
      while (_stmt.step()) {
        val _item: ToolLimitsDBModel
        val _tmpTool: String
        _tmpTool = _stmt.getText(_columnIndexOfTool)
        val _tmpMb: Int
        // toInt keeps only the low 32 bits, so a stored value outside the Int range comes back
        // changed, not as an error.
        _tmpMb = _stmt.getLong(_columnIndexOfMb).toInt()
        val _tmpFiles: Int
        _tmpFiles = _stmt.getLong(_columnIndexOfFiles).toInt()
        val _tmpExpiration: Long
        _tmpExpiration = _stmt.getLong(_columnIndexOfExpiration)
        _item = ToolLimitsDBModel(_tmpTool,_tmpMb,_tmpFiles,_tmpExpiration)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * At most one row is read, since step is called once. The result is null when no row has ID 1,
   * for example before storeSettings has stored one.
   */
  public override fun querySettings(): SettingsDBModel? = performBlocking(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM APP_SETTINGS WHERE ID = 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfToolUsesByTime: Int = getColumnIndexOrThrow(_stmt, "toolUsesByTime")
      val _columnIndexOfToolsTimeLimit: Int = getColumnIndexOrThrow(_stmt, "toolsTimeLimit")
      val _columnIndexOfScannerUsesByTime: Int = getColumnIndexOrThrow(_stmt, "scannerUsesByTime")
      val _columnIndexOfScannerTimeLimits: Int = getColumnIndexOrThrow(_stmt, "scannerTimeLimits")
      val _columnIndexOfDataExpiration: Int = getColumnIndexOrThrow(_stmt, "dataExpiration")
      val _result: SettingsDBModel?
      if (_stmt.step()) {
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpToolUsesByTime: Int
        _tmpToolUsesByTime = _stmt.getLong(_columnIndexOfToolUsesByTime).toInt()
        val _tmpToolsTimeLimit: Long
        _tmpToolsTimeLimit = _stmt.getLong(_columnIndexOfToolsTimeLimit)
        val _tmpScannerUsesByTime: Int
        _tmpScannerUsesByTime = _stmt.getLong(_columnIndexOfScannerUsesByTime).toInt()
        val _tmpScannerTimeLimits: Long
        _tmpScannerTimeLimits = _stmt.getLong(_columnIndexOfScannerTimeLimits)
        val _tmpDataExpiration: Long
        _tmpDataExpiration = _stmt.getLong(_columnIndexOfDataExpiration)
        // Constructor arguments are positional and must match SettingsDBModel's parameter order,
        // the same order as the insert adapter's column list.
        _result = SettingsDBModel(_tmpId,_tmpToolUsesByTime,_tmpToolsTimeLimit,_tmpScannerUsesByTime,_tmpScannerTimeLimits,_tmpDataExpiration)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Same single-row read as querySettings, against the general counter with ID 1; null means the
   * counter has never been stored.
   */
  public override fun queryToolUses(): ToolUsesDBModel? = performBlocking(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM TOOL_USES WHERE ID = 1"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTimesUsed: Int = getColumnIndexOrThrow(_stmt, "timesUsed")
      val _columnIndexOfExpiration: Int = getColumnIndexOrThrow(_stmt, "expiration")
      val _result: ToolUsesDBModel?
      if (_stmt.step()) {
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpTimesUsed: Int
        _tmpTimesUsed = _stmt.getLong(_columnIndexOfTimesUsed).toInt()
        val _tmpExpiration: Long
        _tmpExpiration = _stmt.getLong(_columnIndexOfExpiration)
        _result = ToolUsesDBModel(_tmpId,_tmpTimesUsed,_tmpExpiration)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Identical to queryToolUses except for ID 2, so both counters share one schema and one row
   * mapping.
   */
  public override fun queryScannerUses(): ToolUsesDBModel? = performBlocking(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM TOOL_USES WHERE ID = 2"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTimesUsed: Int = getColumnIndexOrThrow(_stmt, "timesUsed")
      val _columnIndexOfExpiration: Int = getColumnIndexOrThrow(_stmt, "expiration")
      val _result: ToolUsesDBModel?
      if (_stmt.step()) {
        val _tmpId: Int?
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        }
        val _tmpTimesUsed: Int
        _tmpTimesUsed = _stmt.getLong(_columnIndexOfTimesUsed).toInt()
        val _tmpExpiration: Long
        _tmpExpiration = _stmt.getLong(_columnIndexOfExpiration)
        _result = ToolUsesDBModel(_tmpId,_tmpTimesUsed,_tmpExpiration)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns at most five rows, newest date first; an empty table gives an empty list, not null.
   * SQLite leaves the order of rows with equal dates unspecified.
   */
  public override fun getRecentTools(): List<RecentToolDBModel> = performBlocking(__db, true, false)
      { _connection ->
    val _sql: String = "SELECT * FROM RECENT_TOOLS ORDER BY date DESC LIMIT 5"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfTool: Int = getColumnIndexOrThrow(_stmt, "tool")
      val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
      val _result: MutableList<RecentToolDBModel> = mutableListOf()
      while (_stmt.step()) {
        val _item: RecentToolDBModel
        val _tmpTool: String
        _tmpTool = _stmt.getText(_columnIndexOfTool)
        val _tmpDate: Long
        _tmpDate = _stmt.getLong(_columnIndexOfDate)
        _item = RecentToolDBModel(_tmpTool,_tmpDate)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Each change to RECENT_TOOLS re-runs the query and emits the full list again. Writes to other
   * tables emit nothing.
   */
  public override fun observeRecentTools(): Flow<List<RecentToolDBModel>> {
    val _tables: Array<String> = arrayOf("RECENT_TOOLS")
    // The false argument runs each re-query outside a transaction; the row mapping repeats
    // getRecentTools.
    return createFlow(__db, false, _tables) { _connection ->
      val _sql: String = "SELECT * FROM RECENT_TOOLS ORDER BY date DESC LIMIT 5"
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfTool: Int = getColumnIndexOrThrow(_stmt, "tool")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _result: MutableList<RecentToolDBModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecentToolDBModel
          val _tmpTool: String
          _tmpTool = _stmt.getText(_columnIndexOfTool)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          _item = RecentToolDBModel(_tmpTool,_tmpDate)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps directly to a String, Int or Long, so no
     * type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
