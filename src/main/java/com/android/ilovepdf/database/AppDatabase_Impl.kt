/*
 * Implements the Room database: it tells Room how to create, drop, check and watch sixteen SQLite
 * tables, and it hands out eleven DAO objects that run statements against them. Room calls the
 * delegate from createOpenDelegate on every open. On a fresh file it calls createAllTables. When
 * the stored version differs, it runs migrations and then onValidateSchema. After either path it
 * calls onOpen, which starts change tracking. The same sixteen table names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding or renaming a table means editing all five. Each DAO is built once, on first request,
 * and holds this database.
 */
package com.android.ilovepdf.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * The suppression covers the whole class and only silences unchecked-cast and deprecation
 * warnings; it changes nothing at run time.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy uses synchronized mode by default, so concurrent first calls to filesDao() still
   * build one FilesDao_Impl; the same rule holds for every DAO field below. Passing this gives the
   * DAO the database it runs its statements on.
   */
  private val _filesDao: Lazy<FilesDao> = lazy {
    FilesDao_Impl(this)
  }

  private val _recentFilesDao: Lazy<RecentFilesDao> = lazy {
    RecentFilesDao_Impl(this)
  }

  private val _settingsDao: Lazy<SettingsDao> = lazy {
    SettingsDao_Impl(this)
  }

  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  /**
   * The field and type are named CloudQueuesDao, while the public accessor further down is
   * cloudQueueDao(); callers must use the accessor name.
   */
  private val _cloudQueuesDao: Lazy<CloudQueuesDao> = lazy {
    CloudQueuesDao_Impl(this)
  }

  private val _binFilesDao: Lazy<BinFilesDao> = lazy {
    BinFilesDao_Impl(this)
  }

  private val _scannerPageDao: Lazy<ScannerPageDao> = lazy {
    ScannerPageDao_Impl(this)
  }

  private val _scannerDocumentDao: Lazy<ScannerDocumentDao> = lazy {
    ScannerDocumentDao_Impl(this)
  }

  private val _fileItemInfoDao: Lazy<FileItemInfoDao> = lazy {
    FileItemInfoDao_Impl(this)
  }

  private val _favoriteDao: Lazy<FavoriteDao> = lazy {
    FavoriteDao_Impl(this)
  }

  private val _toolListDao: Lazy<ToolListDao> = lazy {
    ToolListDao_Impl(this)
  }

  /**
   * Room calls this once while building the database and keeps the returned delegate for creating,
   * migrating, checking and opening the file.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 12 is the schema version; Room compares it with the version stored in the file to choose
    // between createAllTables and migrations. The first hash is the same value createAllTables
    // writes into room_master_table, and Room compares the stored value against it on open. The
    // second hash is an alternate value that Room also accepts in that check.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(12,
        "05dd785c740f8dfd4c41860cd2f13f1a", "83e73657577250a197e7a7c0d68dbe36") {
      // Runs only when the file has no schema yet, or after dropAllTables during a destructive
      // rebuild. IF NOT EXISTS keeps a repeated call from failing on tables that already exist.
      public override fun createAllTables(connection: SQLiteConnection) {
        // path alone is the key, so each path has at most one row; a second plain insert with the
        // same path breaks the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FILES` (`path` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT, `favorite` INTEGER, PRIMARY KEY(`path`))")
        // The key spans three columns, so one fileId may appear once per provider and type pair.
        // For example, ("f1", "p", 0) and ("f1", "p", 1) are two rows. accountKey is not part of
        // the key, so it cannot tell two rows apart.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RECENT_FILES` (`fileId` TEXT NOT NULL, `date` INTEGER NOT NULL, `accountKey` TEXT, `provider` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`fileId`, `provider`, `type`))")
        // One row per tool; writing the same tool again conflicts unless the statement replaces
        // the row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RECENT_TOOLS` (`tool` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`tool`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TOOL_LIMITS` (`tool` TEXT NOT NULL, `mb` INTEGER NOT NULL, `files` INTEGER NOT NULL, `expiration` INTEGER NOT NULL, PRIMARY KEY(`tool`))")
        // id is INTEGER PRIMARY KEY without NOT NULL. In SQLite this makes it an alias of the
        // rowid, so inserting null for id gets the next row number instead of storing null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `APP_SETTINGS` (`id` INTEGER, `toolUsesByTime` INTEGER NOT NULL, `toolsTimeLimit` INTEGER NOT NULL, `scannerUsesByTime` INTEGER NOT NULL, `scannerTimeLimits` INTEGER NOT NULL, `dataExpiration` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TOOL_USES` (`id` INTEGER, `timesUsed` INTEGER NOT NULL, `expiration` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // internalId follows the same rowid rule as APP_SETTINGS.id, while the text column id is
        // an ordinary nullable value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `USER` (`internalId` INTEGER, `id` TEXT, `name` TEXT, `email` TEXT, `avatar` TEXT, `premium` INTEGER NOT NULL, `isGuest` INTEGER NOT NULL, PRIMARY KEY(`internalId`))")
        // At most one row per fileId. localFilePath is required here but is not the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UPDATE_CLOUD_FILE_QUEUE` (`fileId` TEXT NOT NULL, `type` TEXT NOT NULL, `fileName` TEXT NOT NULL, `localFilePath` TEXT NOT NULL, `overrideValue` TEXT, `ownerId` TEXT NOT NULL, `status` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`fileId`))")
        // Unlike the update queue above, this queue is keyed by localFilePath, and parentId may be
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UPLOAD_CLOUD_FILE_QUEUE` (`localFilePath` TEXT NOT NULL, `type` TEXT NOT NULL, `fileName` TEXT NOT NULL, `parentId` TEXT, `ownerId` TEXT NOT NULL, `status` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`localFilePath`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `OCR` (`path` TEXT NOT NULL, `ocr` TEXT NOT NULL, PRIMARY KEY(`path`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `BIN_FILES` (`currentPath` TEXT NOT NULL, `originPath` TEXT NOT NULL, `movedDate` INTEGER NOT NULL, `isFolder` INTEGER NOT NULL, PRIMARY KEY(`currentPath`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SCANNER_DOCUMENT` (`documentId` TEXT NOT NULL, `name` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `path` TEXT NOT NULL, `pdfGeneratedPath` TEXT, PRIMARY KEY(`documentId`))")
        // The key is (documentId, pageId), so the same pageId may repeat under different
        // documents. No unique rule covers pageOrder, so two pages of one document can share an
        // order value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SCANNER_PAGES` (`documentId` TEXT NOT NULL, `pageId` TEXT NOT NULL, `name` TEXT NOT NULL, `pageOrder` INTEGER NOT NULL, `enhancedPagePath` TEXT NOT NULL, `originalPagePath` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, PRIMARY KEY(`documentId`, `pageId`))")
        // The key is (provider, fileId), and accountKey is outside it. Two rows with the same
        // provider and fileId but different accountKey values therefore collide.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FILE_ITEM_INFO` (`provider` TEXT NOT NULL, `accountKey` TEXT, `fileId` TEXT NOT NULL, `parentProvider` TEXT, `parentAccountKey` TEXT, `parentFileId` TEXT, `name` TEXT NOT NULL, `isFolder` INTEGER NOT NULL, `extension` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `modificationTime` INTEGER NOT NULL, `size` INTEGER NOT NULL, `totalFiles` INTEGER NOT NULL, `ownerId` TEXT, `ownerDisplayName` TEXT, `isSharedWithMe` INTEGER NOT NULL, `revision` TEXT, `siteId` TEXT, `localPath` TEXT, `thumbnailUrl` TEXT, `ownerPicture` TEXT, `ownerName` TEXT, `color` TEXT, PRIMARY KEY(`provider`, `fileId`))")
        // order is an SQL keyword, so every statement naming this column must keep it in
        // backticks.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TOOL_LIST_ENTRIES` (`listId` TEXT NOT NULL, `toolId` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`listId`, `toolId`))")
        // A non-unique index that speeds lookups by toolId across all lists.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TOOL_LIST_ENTRIES_toolId` ON `TOOL_LIST_ENTRIES` (`toolId`)")
        // Within one listId, no two rows may share an order value. For example, inserting ("L",
        // "t2", 0) while ("L", "t1", 0) exists fails. An update that swaps two orders must not
        // pass through a state where both rows hold the same value.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_TOOL_LIST_ENTRIES_listId_order` ON `TOOL_LIST_ENTRIES` (`listId`, `order`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FAVORITE` (`fileId` TEXT NOT NULL, `date` INTEGER NOT NULL, `accountKey` TEXT, `provider` TEXT NOT NULL, PRIMARY KEY(`fileId`, `provider`))")
        // room_master_table sits outside the entity tables and is not dropped by dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // It stores a single row with id 42 that holds the identity hash Room checks on later
        // opens. INSERT OR REPLACE overwrites that row when createAllTables runs again after a
        // rebuild, instead of failing on the existing id.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05dd785c740f8dfd4c41860cd2f13f1a')")
      }

      // Drops the sixteen entity tables but leaves room_master_table in place. In a destructive
      // rebuild Room calls this before createAllTables, which then refreshes the hash row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `FILES`")
        connection.execSQL("DROP TABLE IF EXISTS `RECENT_FILES`")
        connection.execSQL("DROP TABLE IF EXISTS `RECENT_TOOLS`")
        connection.execSQL("DROP TABLE IF EXISTS `TOOL_LIMITS`")
        connection.execSQL("DROP TABLE IF EXISTS `APP_SETTINGS`")
        connection.execSQL("DROP TABLE IF EXISTS `TOOL_USES`")
        connection.execSQL("DROP TABLE IF EXISTS `USER`")
        connection.execSQL("DROP TABLE IF EXISTS `UPDATE_CLOUD_FILE_QUEUE`")
        connection.execSQL("DROP TABLE IF EXISTS `UPLOAD_CLOUD_FILE_QUEUE`")
        connection.execSQL("DROP TABLE IF EXISTS `OCR`")
        connection.execSQL("DROP TABLE IF EXISTS `BIN_FILES`")
        connection.execSQL("DROP TABLE IF EXISTS `SCANNER_DOCUMENT`")
        connection.execSQL("DROP TABLE IF EXISTS `SCANNER_PAGES`")
        connection.execSQL("DROP TABLE IF EXISTS `FILE_ITEM_INFO`")
        connection.execSQL("DROP TABLE IF EXISTS `TOOL_LIST_ENTRIES`")
        connection.execSQL("DROP TABLE IF EXISTS `FAVORITE`")
      }

      // Left empty: nothing extra happens after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after creation or after migration and validation.
      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up the tracking state on this connection that lets the InvalidationTracker notice
        // writes to the tables listed in createInvalidationTracker. Observers are not notified
        // until this has run.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration. It removes the FTS sync triggers Room keeps, so migrations can
      // change tables without leftover triggers; none of the tables created here is an FTS table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Left empty: no work after migrations beyond the validation that follows.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs after migrations to confirm the file's schema matches what the DAOs expect. For each
      // table in turn it builds the expected TableInfo, reads the actual one from the connection,
      // and compares the two with equals. The first mismatch returns a failed result showing both
      // descriptions, and Room then refuses to open the database. Success is returned only after
      // all sixteen tables match.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // The map is keyed by column name; its values describe what the CREATE statement for FILES
        // declares.
        val _columnsFiles: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The Column arguments are, in order: name, declared type, not-null flag, position in the
        // primary key (1-based, 0 meaning not in the key), default value (null because no DEFAULT
        // clauses are declared), and a created-from marker. path is key position 1, matching
        // PRIMARY KEY(`path`).
        _columnsFiles.put("path", TableInfo.Column("path", "TEXT", true, 1, null, 1))
        _columnsFiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        // color and favorite carry false for not-null because their CREATE declarations omit NOT
        // NULL.
        _columnsFiles.put("color", TableInfo.Column("color", "TEXT", false, 0, null, 1))
        _columnsFiles.put("favorite", TableInfo.Column("favorite", "INTEGER", false, 0, null, 1))
        // No foreign keys are declared for FILES, and likewise for every table below; that is why
        // clearAllTables can pass false for foreign keys.
        val _foreignKeysFiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // FILES has no indices; TOOL_LIST_ENTRIES is the only table whose index set gets entries.
        val _indicesFiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFiles: TableInfo = TableInfo("FILES", _columnsFiles, _foreignKeysFiles, _indicesFiles)
        // read inspects the live table through the connection, so the comparison reflects what
        // migrations actually left on disk.
        val _existingFiles: TableInfo = read(connection, "FILES")
        // equals compares the table name, columns, foreign keys and indices. A column with a
        // different type, nullability or key position counts as a mismatch.
        if (!_infoFiles.equals(_existingFiles)) {
          // Returning here skips the checks for all later tables. The message names the model
          // class mapped to the table, followed by the expected and found descriptions.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |FILES(com.android.ilovepdf.database.models.FileDBModel).
              | Expected:
              |${_infoFiles}
              | Found:
              |${_existingFiles}
              """.trimMargin())
        }
        // RECENT_FILES has the widest key in this database: three columns.
        val _columnsRecentFiles: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Key positions follow the order inside PRIMARY KEY(...), not the column order: fileId is
        // 1, provider is 2 and type is 3, while accountKey, which sits between them, is 0.
        _columnsRecentFiles.put("fileId", TableInfo.Column("fileId", "TEXT", true, 1, null, 1))
        _columnsRecentFiles.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        _columnsRecentFiles.put("accountKey", TableInfo.Column("accountKey", "TEXT", false, 0, null, 1))
        _columnsRecentFiles.put("provider", TableInfo.Column("provider", "TEXT", true, 2, null, 1))
        _columnsRecentFiles.put("type", TableInfo.Column("type", "INTEGER", true, 3, null, 1))
        val _foreignKeysRecentFiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentFiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentFiles: TableInfo = TableInfo("RECENT_FILES", _columnsRecentFiles,
            _foreignKeysRecentFiles, _indicesRecentFiles)
        val _existingRecentFiles: TableInfo = read(connection, "RECENT_FILES")
        if (!_infoRecentFiles.equals(_existingRecentFiles)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |RECENT_FILES(com.android.ilovepdf.database.models.RecentFileDBModel).
              | Expected:
              |${_infoRecentFiles}
              | Found:
              |${_existingRecentFiles}
              """.trimMargin())
        }
        val _columnsRecentTools: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // tool is the only key column, so it is the single column with a non-zero position here.
        _columnsRecentTools.put("tool", TableInfo.Column("tool", "TEXT", true, 1, null, 1))
        _columnsRecentTools.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        val _foreignKeysRecentTools: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentTools: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentTools: TableInfo = TableInfo("RECENT_TOOLS", _columnsRecentTools,
            _foreignKeysRecentTools, _indicesRecentTools)
        val _existingRecentTools: TableInfo = read(connection, "RECENT_TOOLS")
        if (!_infoRecentTools.equals(_existingRecentTools)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |RECENT_TOOLS(com.android.ilovepdf.database.models.RecentToolDBModel).
              | Expected:
              |${_infoRecentTools}
              | Found:
              |${_existingRecentTools}
              """.trimMargin())
        }
        val _columnsToolLimits: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // mb, files and expiration are required integers, and tool is the key; this matches the
        // CREATE statement column for column.
        _columnsToolLimits.put("tool", TableInfo.Column("tool", "TEXT", true, 1, null, 1))
        _columnsToolLimits.put("mb", TableInfo.Column("mb", "INTEGER", true, 0, null, 1))
        _columnsToolLimits.put("files", TableInfo.Column("files", "INTEGER", true, 0, null, 1))
        _columnsToolLimits.put("expiration", TableInfo.Column("expiration", "INTEGER", true, 0, null, 1))
        val _foreignKeysToolLimits: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesToolLimits: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoToolLimits: TableInfo = TableInfo("TOOL_LIMITS", _columnsToolLimits,
            _foreignKeysToolLimits, _indicesToolLimits)
        val _existingToolLimits: TableInfo = read(connection, "TOOL_LIMITS")
        if (!_infoToolLimits.equals(_existingToolLimits)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |TOOL_LIMITS(com.android.ilovepdf.database.models.ToolLimitsDBModel).
              | Expected:
              |${_infoToolLimits}
              | Found:
              |${_existingToolLimits}
              """.trimMargin())
        }
        val _columnsAppSettings: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // id has a false not-null flag but key position 1, matching the CREATE statement's INTEGER
        // PRIMARY KEY without NOT NULL.
        _columnsAppSettings.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, 1))
        _columnsAppSettings.put("toolUsesByTime", TableInfo.Column("toolUsesByTime", "INTEGER", true, 0, null, 1))
        _columnsAppSettings.put("toolsTimeLimit", TableInfo.Column("toolsTimeLimit", "INTEGER", true, 0, null, 1))
        _columnsAppSettings.put("scannerUsesByTime", TableInfo.Column("scannerUsesByTime", "INTEGER", true, 0, null, 1))
        _columnsAppSettings.put("scannerTimeLimits", TableInfo.Column("scannerTimeLimits", "INTEGER", true, 0, null, 1))
        _columnsAppSettings.put("dataExpiration", TableInfo.Column("dataExpiration", "INTEGER", true, 0, null, 1))
        val _foreignKeysAppSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppSettings: TableInfo = TableInfo("APP_SETTINGS", _columnsAppSettings,
            _foreignKeysAppSettings, _indicesAppSettings)
        val _existingAppSettings: TableInfo = read(connection, "APP_SETTINGS")
        if (!_infoAppSettings.equals(_existingAppSettings)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |APP_SETTINGS(com.android.ilovepdf.database.models.SettingsDBModel).
              | Expected:
              |${_infoAppSettings}
              | Found:
              |${_existingAppSettings}
              """.trimMargin())
        }
        val _columnsToolUses: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Same pattern as APP_SETTINGS: a nullable integer id at key position 1.
        _columnsToolUses.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, 1))
        _columnsToolUses.put("timesUsed", TableInfo.Column("timesUsed", "INTEGER", true, 0, null, 1))
        _columnsToolUses.put("expiration", TableInfo.Column("expiration", "INTEGER", true, 0, null, 1))
        val _foreignKeysToolUses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesToolUses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoToolUses: TableInfo = TableInfo("TOOL_USES", _columnsToolUses,
            _foreignKeysToolUses, _indicesToolUses)
        val _existingToolUses: TableInfo = read(connection, "TOOL_USES")
        if (!_infoToolUses.equals(_existingToolUses)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |TOOL_USES(com.android.ilovepdf.database.models.ToolUsesDBModel).
              | Expected:
              |${_infoToolUses}
              | Found:
              |${_existingToolUses}
              """.trimMargin())
        }
        val _columnsUser: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // internalId is the key here, not the text column id, which has position 0.
        _columnsUser.put("internalId", TableInfo.Column("internalId", "INTEGER", false, 1, null, 1))
        _columnsUser.put("id", TableInfo.Column("id", "TEXT", false, 0, null, 1))
        _columnsUser.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
        _columnsUser.put("email", TableInfo.Column("email", "TEXT", false, 0, null, 1))
        _columnsUser.put("avatar", TableInfo.Column("avatar", "TEXT", false, 0, null, 1))
        _columnsUser.put("premium", TableInfo.Column("premium", "INTEGER", true, 0, null, 1))
        _columnsUser.put("isGuest", TableInfo.Column("isGuest", "INTEGER", true, 0, null, 1))
        val _foreignKeysUser: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUser: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUser: TableInfo = TableInfo("USER", _columnsUser, _foreignKeysUser, _indicesUser)
        val _existingUser: TableInfo = read(connection, "USER")
        if (!_infoUser.equals(_existingUser)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |USER(com.android.ilovepdf.database.models.UserDBModel).
              | Expected:
              |${_infoUser}
              | Found:
              |${_existingUser}
              """.trimMargin())
        }
        val _columnsUpdateCloudFileQueue: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // fileId is the sole key column of the update queue.
        _columnsUpdateCloudFileQueue.put("fileId", TableInfo.Column("fileId", "TEXT", true, 1, null, 1))
        _columnsUpdateCloudFileQueue.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsUpdateCloudFileQueue.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0, null, 1))
        _columnsUpdateCloudFileQueue.put("localFilePath", TableInfo.Column("localFilePath", "TEXT", true, 0, null, 1))
        // overrideValue is the only optional column in this table.
        _columnsUpdateCloudFileQueue.put("overrideValue", TableInfo.Column("overrideValue", "TEXT", false, 0, null, 1))
        _columnsUpdateCloudFileQueue.put("ownerId", TableInfo.Column("ownerId", "TEXT", true, 0, null, 1))
        _columnsUpdateCloudFileQueue.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsUpdateCloudFileQueue.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        val _foreignKeysUpdateCloudFileQueue: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUpdateCloudFileQueue: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUpdateCloudFileQueue: TableInfo = TableInfo("UPDATE_CLOUD_FILE_QUEUE",
            _columnsUpdateCloudFileQueue, _foreignKeysUpdateCloudFileQueue,
            _indicesUpdateCloudFileQueue)
        val _existingUpdateCloudFileQueue: TableInfo = read(connection, "UPDATE_CLOUD_FILE_QUEUE")
        if (!_infoUpdateCloudFileQueue.equals(_existingUpdateCloudFileQueue)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |UPDATE_CLOUD_FILE_QUEUE(com.android.ilovepdf.database.models.UpdateCloudFileQueueDBModel).
              | Expected:
              |${_infoUpdateCloudFileQueue}
              | Found:
              |${_existingUpdateCloudFileQueue}
              """.trimMargin())
        }
        val _columnsUploadCloudFileQueue: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // localFilePath is the key column here, while in the update queue it is an ordinary
        // required column.
        _columnsUploadCloudFileQueue.put("localFilePath", TableInfo.Column("localFilePath", "TEXT", true, 1, null, 1))
        _columnsUploadCloudFileQueue.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsUploadCloudFileQueue.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0, null, 1))
        // parentId is the only optional column of the upload queue.
        _columnsUploadCloudFileQueue.put("parentId", TableInfo.Column("parentId", "TEXT", false, 0, null, 1))
        _columnsUploadCloudFileQueue.put("ownerId", TableInfo.Column("ownerId", "TEXT", true, 0, null, 1))
        _columnsUploadCloudFileQueue.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsUploadCloudFileQueue.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        val _foreignKeysUploadCloudFileQueue: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUploadCloudFileQueue: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUploadCloudFileQueue: TableInfo = TableInfo("UPLOAD_CLOUD_FILE_QUEUE",
            _columnsUploadCloudFileQueue, _foreignKeysUploadCloudFileQueue,
            _indicesUploadCloudFileQueue)
        val _existingUploadCloudFileQueue: TableInfo = read(connection, "UPLOAD_CLOUD_FILE_QUEUE")
        if (!_infoUploadCloudFileQueue.equals(_existingUploadCloudFileQueue)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |UPLOAD_CLOUD_FILE_QUEUE(com.android.ilovepdf.database.models.UploadCloudFileQueueDBModel).
              | Expected:
              |${_infoUploadCloudFileQueue}
              | Found:
              |${_existingUploadCloudFileQueue}
              """.trimMargin())
        }
        val _columnsOcr: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // One OCR text per path; both columns are required.
        _columnsOcr.put("path", TableInfo.Column("path", "TEXT", true, 1, null, 1))
        _columnsOcr.put("ocr", TableInfo.Column("ocr", "TEXT", true, 0, null, 1))
        val _foreignKeysOcr: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOcr: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOcr: TableInfo = TableInfo("OCR", _columnsOcr, _foreignKeysOcr, _indicesOcr)
        val _existingOcr: TableInfo = read(connection, "OCR")
        if (!_infoOcr.equals(_existingOcr)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |OCR(com.android.ilovepdf.database.models.OcrDBModel).
              | Expected:
              |${_infoOcr}
              | Found:
              |${_existingOcr}
              """.trimMargin())
        }
        val _columnsBinFiles: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // currentPath is the key, so each location in the bin holds at most one row, while
        // originPath may repeat.
        _columnsBinFiles.put("currentPath", TableInfo.Column("currentPath", "TEXT", true, 1, null, 1))
        _columnsBinFiles.put("originPath", TableInfo.Column("originPath", "TEXT", true, 0, null, 1))
        _columnsBinFiles.put("movedDate", TableInfo.Column("movedDate", "INTEGER", true, 0, null, 1))
        _columnsBinFiles.put("isFolder", TableInfo.Column("isFolder", "INTEGER", true, 0, null, 1))
        val _foreignKeysBinFiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBinFiles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBinFiles: TableInfo = TableInfo("BIN_FILES", _columnsBinFiles, _foreignKeysBinFiles,
            _indicesBinFiles)
        val _existingBinFiles: TableInfo = read(connection, "BIN_FILES")
        if (!_infoBinFiles.equals(_existingBinFiles)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |BIN_FILES(com.android.ilovepdf.database.models.BinFileDBModel).
              | Expected:
              |${_infoBinFiles}
              | Found:
              |${_existingBinFiles}
              """.trimMargin())
        }
        val _columnsScannerDocument: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // documentId is the sole key of SCANNER_DOCUMENT. pdfGeneratedPath is the only optional
        // column.
        _columnsScannerDocument.put("documentId", TableInfo.Column("documentId", "TEXT", true, 1, null, 1))
        _columnsScannerDocument.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsScannerDocument.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1))
        _columnsScannerDocument.put("path", TableInfo.Column("path", "TEXT", true, 0, null, 1))
        _columnsScannerDocument.put("pdfGeneratedPath", TableInfo.Column("pdfGeneratedPath", "TEXT", false, 0, null, 1))
        val _foreignKeysScannerDocument: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScannerDocument: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScannerDocument: TableInfo = TableInfo("SCANNER_DOCUMENT", _columnsScannerDocument,
            _foreignKeysScannerDocument, _indicesScannerDocument)
        val _existingScannerDocument: TableInfo = read(connection, "SCANNER_DOCUMENT")
        if (!_infoScannerDocument.equals(_existingScannerDocument)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |SCANNER_DOCUMENT(com.android.ilovepdf.database.models.ScannerDocumentDBModel).
              | Expected:
              |${_infoScannerDocument}
              | Found:
              |${_existingScannerDocument}
              """.trimMargin())
        }
        val _columnsScannerPages: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // documentId is key position 1 and pageId is position 2, matching PRIMARY
        // KEY(`documentId`, `pageId`).
        _columnsScannerPages.put("documentId", TableInfo.Column("documentId", "TEXT", true, 1, null, 1))
        _columnsScannerPages.put("pageId", TableInfo.Column("pageId", "TEXT", true, 2, null, 1))
        _columnsScannerPages.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsScannerPages.put("pageOrder", TableInfo.Column("pageOrder", "INTEGER", true, 0, null, 1))
        _columnsScannerPages.put("enhancedPagePath", TableInfo.Column("enhancedPagePath", "TEXT", true, 0, null, 1))
        _columnsScannerPages.put("originalPagePath", TableInfo.Column("originalPagePath", "TEXT", true, 0, null, 1))
        _columnsScannerPages.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1))
        val _foreignKeysScannerPages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScannerPages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScannerPages: TableInfo = TableInfo("SCANNER_PAGES", _columnsScannerPages,
            _foreignKeysScannerPages, _indicesScannerPages)
        val _existingScannerPages: TableInfo = read(connection, "SCANNER_PAGES")
        if (!_infoScannerPages.equals(_existingScannerPages)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |SCANNER_PAGES(com.android.ilovepdf.database.models.ScannerPageDBModel).
              | Expected:
              |${_infoScannerPages}
              | Found:
              |${_existingScannerPages}
              """.trimMargin())
        }
        val _columnsFileItemInfo: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // provider is key position 1 and fileId is position 2, even though accountKey sits between
        // them in column order.
        _columnsFileItemInfo.put("provider", TableInfo.Column("provider", "TEXT", true, 1, null, 1))
        _columnsFileItemInfo.put("accountKey", TableInfo.Column("accountKey", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("fileId", TableInfo.Column("fileId", "TEXT", true, 2, null, 1))
        _columnsFileItemInfo.put("parentProvider", TableInfo.Column("parentProvider", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("parentAccountKey", TableInfo.Column("parentAccountKey", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("parentFileId", TableInfo.Column("parentFileId", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsFileItemInfo.put("isFolder", TableInfo.Column("isFolder", "INTEGER", true, 0, null, 1))
        _columnsFileItemInfo.put("extension", TableInfo.Column("extension", "TEXT", true, 0, null, 1))
        _columnsFileItemInfo.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1))
        _columnsFileItemInfo.put("modificationTime", TableInfo.Column("modificationTime", "INTEGER", true, 0, null, 1))
        _columnsFileItemInfo.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, 1))
        _columnsFileItemInfo.put("totalFiles", TableInfo.Column("totalFiles", "INTEGER", true, 0, null, 1))
        _columnsFileItemInfo.put("ownerId", TableInfo.Column("ownerId", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("ownerDisplayName", TableInfo.Column("ownerDisplayName", "TEXT", false, 0, null, 1))
        // isSharedWithMe is a required INTEGER. The CREATE statement gives no type restriction
        // beyond that, so any integer value passes SQLite.
        _columnsFileItemInfo.put("isSharedWithMe", TableInfo.Column("isSharedWithMe", "INTEGER", true, 0, null, 1))
        _columnsFileItemInfo.put("revision", TableInfo.Column("revision", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("siteId", TableInfo.Column("siteId", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("ownerPicture", TableInfo.Column("ownerPicture", "TEXT", false, 0, null, 1))
        _columnsFileItemInfo.put("ownerName", TableInfo.Column("ownerName", "TEXT", false, 0, null, 1))
        // color is the last column in both the CREATE statement and this map.
        _columnsFileItemInfo.put("color", TableInfo.Column("color", "TEXT", false, 0, null, 1))
        val _foreignKeysFileItemInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFileItemInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFileItemInfo: TableInfo = TableInfo("FILE_ITEM_INFO", _columnsFileItemInfo,
            _foreignKeysFileItemInfo, _indicesFileItemInfo)
        val _existingFileItemInfo: TableInfo = read(connection, "FILE_ITEM_INFO")
        if (!_infoFileItemInfo.equals(_existingFileItemInfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |FILE_ITEM_INFO(com.android.ilovepdf.database.models.FileItemInfoDBModel).
              | Expected:
              |${_infoFileItemInfo}
              | Found:
              |${_existingFileItemInfo}
              """.trimMargin())
        }
        val _columnsToolListEntries: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsToolListEntries.put("listId", TableInfo.Column("listId", "TEXT", true, 1, null, 1))
        _columnsToolListEntries.put("toolId", TableInfo.Column("toolId", "TEXT", true, 2, null, 1))
        // order is required but is not part of the key; its uniqueness per list comes from the
        // index below.
        _columnsToolListEntries.put("order", TableInfo.Column("order", "INTEGER", true, 0, null, 1))
        val _foreignKeysToolListEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesToolListEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are: name, unique flag, column list and sort orders. The name and
        // columns must match the CREATE INDEX statement exactly for equals to pass.
        _indicesToolListEntries.add(TableInfo.Index("index_TOOL_LIST_ENTRIES_toolId", false,
            listOf("toolId"), listOf("ASC")))
        // true matches CREATE UNIQUE INDEX. If the file held this index as non-unique, or with its
        // columns in another order, validation would fail.
        _indicesToolListEntries.add(TableInfo.Index("index_TOOL_LIST_ENTRIES_listId_order", true,
            listOf("listId", "order"), listOf("ASC", "ASC")))
        val _infoToolListEntries: TableInfo = TableInfo("TOOL_LIST_ENTRIES", _columnsToolListEntries,
            _foreignKeysToolListEntries, _indicesToolListEntries)
        val _existingToolListEntries: TableInfo = read(connection, "TOOL_LIST_ENTRIES")
        if (!_infoToolListEntries.equals(_existingToolListEntries)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |TOOL_LIST_ENTRIES(com.android.ilovepdf.database.models.ToolListEntryDBModel).
              | Expected:
              |${_infoToolListEntries}
              | Found:
              |${_existingToolListEntries}
              """.trimMargin())
        }
        val _columnsFavorite: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // fileId is key position 1 and provider is position 2, so one file per provider can be
        // marked once. accountKey is not part of the key.
        _columnsFavorite.put("fileId", TableInfo.Column("fileId", "TEXT", true, 1, null, 1))
        _columnsFavorite.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, 1))
        _columnsFavorite.put("accountKey", TableInfo.Column("accountKey", "TEXT", false, 0, null, 1))
        _columnsFavorite.put("provider", TableInfo.Column("provider", "TEXT", true, 2, null, 1))
        val _foreignKeysFavorite: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavorite: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavorite: TableInfo = TableInfo("FAVORITE", _columnsFavorite, _foreignKeysFavorite,
            _indicesFavorite)
        val _existingFavorite: TableInfo = read(connection, "FAVORITE")
        if (!_infoFavorite.equals(_existingFavorite)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |FAVORITE(com.android.ilovepdf.database.models.FavoriteDBModel).
              | Expected:
              |${_infoFavorite}
              | Found:
              |${_existingFavorite}
              """.trimMargin())
        }
        // Reached only when every one of the sixteen tables matched. The null means there is no
        // error message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // Room keeps this delegate for the lifetime of the database instance.
    return _openDelegate
  }

  /**
   * Tells Room which tables to watch, so that a write to any of them marks observable queries
   * reading that table for re-running.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No FTS tables exist, so no table maps to a shadow table.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // No database views are declared, so no view maps to the tables it reads.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The table list must match the tables created above. A table left out here would never
    // trigger refreshes of queries that read it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "FILES", "RECENT_FILES",
        "RECENT_TOOLS", "TOOL_LIMITS", "APP_SETTINGS", "TOOL_USES", "USER",
        "UPDATE_CLOUD_FILE_QUEUE", "UPLOAD_CLOUD_FILE_QUEUE", "OCR", "BIN_FILES",
        "SCANNER_DOCUMENT", "SCANNER_PAGES", "FILE_ITEM_INFO", "TOOL_LIST_ENTRIES", "FAVORITE")
  }

  /**
   * Deletes every row from the sixteen tables but keeps their schema and the room_master_table
   * hash row.
   */
  public override fun clearAllTables() {
    // false tells Room the database has no foreign keys, so it need not defer foreign key checks
    // while deleting.
    super.performClear(false, "FILES", "RECENT_FILES", "RECENT_TOOLS", "TOOL_LIMITS",
        "APP_SETTINGS", "TOOL_USES", "USER", "UPDATE_CLOUD_FILE_QUEUE", "UPLOAD_CLOUD_FILE_QUEUE",
        "OCR", "BIN_FILES", "SCANNER_DOCUMENT", "SCANNER_PAGES", "FILE_ITEM_INFO",
        "TOOL_LIST_ENTRIES", "FAVORITE")
  }

  /**
   * Room uses this map while building the database to check that every type converter a DAO needs
   * has been supplied to the builder.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Each DAO interface maps to the converter classes its implementation reports.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each list comes from the implementation class's own getRequiredConverters, so the two stay
    // in step whenever that DAO changes.
    _typeConvertersMap.put(FilesDao::class, FilesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentFilesDao::class, RecentFilesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SettingsDao::class, SettingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CloudQueuesDao::class, CloudQueuesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BinFilesDao::class, BinFilesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ScannerPageDao::class, ScannerPageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ScannerDocumentDao::class, ScannerDocumentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FileItemInfoDao::class, FileItemInfoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavoriteDao::class, FavoriteDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ToolListDao::class, ToolListDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No AutoMigrationSpec types are needed, so the returned set stays empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations are declared, so the returned list is empty. Any version change must
   * be handled by migrations or by a fallback configured on the builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call builds FilesDao_Impl; every later call returns that same instance. The
   * accessors below follow the same rule.
   */
  public override fun filesDao(): FilesDao = _filesDao.value

  public override fun recentFilesDao(): RecentFilesDao = _recentFilesDao.value

  public override fun settingsDao(): SettingsDao = _settingsDao.value

  public override fun userDao(): UserDao = _userDao.value

  /**
   * Returns the object held in the _cloudQueuesDao field, despite the differing spelling of the
   * accessor name.
   */
  public override fun cloudQueueDao(): CloudQueuesDao = _cloudQueuesDao.value

  public override fun binFilesDao(): BinFilesDao = _binFilesDao.value

  public override fun scannerPageDao(): ScannerPageDao = _scannerPageDao.value

  public override fun scannerDocumentDao(): ScannerDocumentDao = _scannerDocumentDao.value

  public override fun fileItemInfoDao(): FileItemInfoDao = _fileItemInfoDao.value

  public override fun favoriteDao(): FavoriteDao = _favoriteDao.value

  /**
   * Like the other ten accessors, it returns one shared ToolListDao_Impl for this database
   * instance.
   */
  public override fun toolListDao(): ToolListDao = _toolListDao.value
}
