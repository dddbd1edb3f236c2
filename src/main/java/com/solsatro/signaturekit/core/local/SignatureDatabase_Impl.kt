/*
 * Connects the signature database to Room. It provides the open delegate that creates, drops and
 * validates the SIGNATURES table, the invalidation tracker for that table and a DAO that is built
 * lazily. Room calls createOpenDelegate when it opens the file: createAllTables runs when the file
 * is first created, and onValidateSchema compares the live table with the expected column set. No
 * migrations, auto-migrations or type converters are registered, so the hooks for them return
 * empty collections.
 */
package com.solsatro.signaturekit.core.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class SignatureDatabase_Impl : SignatureDatabase() {
  /**
   * Built on the first call to signatureDao and reused after that, so every caller shares one DAO
   * bound to this database.
   */
  private val _signatureDao: Lazy<SignatureDao> = lazy {
    SignatureDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "1f8e9424d691a1aa2841beadac699596", "d1bedf4ec9502328f5082bf13f7a5e55") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The columns mirror SignatureEntity: all are NOT NULL, id is the text primary key and
        // createdAt is stored as INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SIGNATURES` (`id` TEXT NOT NULL, `strokes` TEXT NOT NULL, `color` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1f8e9424d691a1aa2841beadac699596')")
      }

      // Only SIGNATURES is dropped here; room_master_table is not touched.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `SIGNATURES`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on each open, so observers of SIGNATURES are told about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSIGNATURES: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Each expected column records its name, SQL type, NOT NULL flag and primary key position.
        // id is at position 1, and the others are 0 because they are not part of the key.
        _columnsSIGNATURES.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSIGNATURES.put("strokes", TableInfo.Column("strokes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSIGNATURES.put("color", TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSIGNATURES.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSIGNATURES: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSIGNATURES: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSIGNATURES: TableInfo = TableInfo("SIGNATURES", _columnsSIGNATURES, _foreignKeysSIGNATURES, _indicesSIGNATURES)
        val _existingSIGNATURES: TableInfo = TableInfo.read(connection, "SIGNATURES")
        // Any difference in columns, foreign keys or indices fails validation, with a message that
        // shows the expected and the found table descriptions. Equal tables pass with no message.
        if (!_infoSIGNATURES.equals(_existingSIGNATURES)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |SIGNATURES(com.solsatro.signaturekit.core.local.SignatureEntity).
              | Expected:
              |""".trimMargin() + _infoSIGNATURES + """
              |
              | Found:
              |""".trimMargin() + _existingSIGNATURES)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only SIGNATURES is tracked, since there are no shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "SIGNATURES")
  }

  public override fun clearAllTables() {
    // Passing false tells Room that there are no foreign keys to handle while clearing, which
    // matches the empty foreign key set used in validation.
    super.performClear(false, "SIGNATURES")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO maps to its own converter list, which is empty.
    _typeConvertersMap.put(SignatureDao::class, SignatureDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun signatureDao(): SignatureDao = _signatureDao.value
}
