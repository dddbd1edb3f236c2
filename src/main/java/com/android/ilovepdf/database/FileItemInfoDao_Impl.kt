/*
 * Saves and reads file metadata rows in the SQLite table FILE_ITEM_INFO through the RoomDatabase
 * passed to the constructor. A single INSERT OR REPLACE adapter writes a whole
 * FileItemInfoDBModel. Two lookups filter by provider and fileId or by localPath, find each column
 * by name, and build a model from the first matching row. Suspend UPDATE statements rename or move
 * entries by rewriting fileId, parentFileId, name and localPath, and three of them return the
 * number of changed rows. FileProvider values are stored as text by two private converters that
 * the insert, the lookups and every update share.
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
import com.android.ilovepdf.database.models.FileItemInfoDBModel
import kotlin.reflect.KClass

/**
 * Implements FileItemInfoDao over the given database. Each method prepares its own statement on
 * the connection that performBlocking or performSuspending hands it, and closes that statement in
 * a finally block. The only state kept between calls is the database and the insert adapter.
 */
@Suppress("UNCHECKED_CAST")
public class FileItemInfoDao_Impl(
  __db: RoomDatabase,
) : FileItemInfoDao {
  /**
   * Every query and update in this class runs through this database; nothing else is cached here.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by saveFileItemInfo, so the insert SQL and the column binding
   * order are defined in one place.
   */
  private val __insertAdapterOfFileItemInfoDBModel: EntityInsertAdapter<FileItemInfoDBModel>
  init {
    this.__db = __db
    this.__insertAdapterOfFileItemInfoDBModel = object : EntityInsertAdapter<FileItemInfoDBModel>() {
      // With OR REPLACE, a new row that conflicts with a unique or primary key constraint on the
      // table replaces the existing row instead of failing. Saving the same item twice therefore
      // keeps one row. The 23 placeholders follow the column list in order, and bind below must
      // use indexes 1 to 23 in exactly that order.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FILE_ITEM_INFO` (`provider`,`accountKey`,`fileId`,`parentProvider`,`parentAccountKey`,`parentFileId`,`name`,`isFolder`,`extension`,`creationDate`,`modificationTime`,`size`,`totalFiles`,`ownerId`,`ownerDisplayName`,`isSharedWithMe`,`revision`,`siteId`,`localPath`,`thumbnailUrl`,`ownerPicture`,`ownerName`,`color`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Maps each model property to its positional placeholder. Indexes are 1-based, so 'provider'
      // is 1 and 'color' is 23, and moving a column in the SQL above means renumbering every bind
      // after it.
      protected override fun bind(statement: SQLiteStatement, entity: FileItemInfoDBModel) {
        // The provider is stored as its constant name, e.g. FileProvider.LOCAL becomes "LOCAL".
        // The readers map it back with __FileProvider_stringToEnum.
        statement.bindText(1, __FileProvider_enumToString(entity.provider))
        val _tmpAccountKey: String? = entity.accountKey
        // Nullable properties are bound as SQL NULL explicitly, which keeps the positional
        // numbering intact and stores a real NULL that the readers detect with isNull.
        if (_tmpAccountKey == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAccountKey)
        }
        statement.bindText(3, entity.fileId)
        val _tmpParentProvider: FileProvider? = entity.parentProvider
        if (_tmpParentProvider == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, __FileProvider_enumToString(_tmpParentProvider))
        }
        val _tmpParentAccountKey: String? = entity.parentAccountKey
        if (_tmpParentAccountKey == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpParentAccountKey)
        }
        val _tmpParentFileId: String? = entity.parentFileId
        if (_tmpParentFileId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpParentFileId)
        }
        statement.bindText(7, entity.name)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers treat any
        // nonzero value as true.
        val _tmp: Int = if (entity.isFolder) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindText(9, entity.extension)
        // creationDate, modificationTime and size are stored unchanged as 64-bit integers; no unit
        // conversion happens here.
        statement.bindLong(10, entity.creationDate)
        statement.bindLong(11, entity.modificationTime)
        statement.bindLong(12, entity.size)
        // totalFiles is an Int widened to Long for binding, and it is narrowed back with toInt
        // when read.
        statement.bindLong(13, entity.totalFiles.toLong())
        val _tmpOwnerId: String? = entity.ownerId
        if (_tmpOwnerId == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpOwnerId)
        }
        val _tmpOwnerDisplayName: String? = entity.ownerDisplayName
        if (_tmpOwnerDisplayName == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpOwnerDisplayName)
        }
        // isSharedWithMe uses the same 1/0 encoding as isFolder.
        val _tmp_1: Int = if (entity.isSharedWithMe) 1 else 0
        statement.bindLong(16, _tmp_1.toLong())
        val _tmpRevision: String? = entity.revision
        if (_tmpRevision == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpRevision)
        }
        val _tmpSiteId: String? = entity.siteId
        if (_tmpSiteId == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpSiteId)
        }
        val _tmpLocalPath: String? = entity.localPath
        if (_tmpLocalPath == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpLocalPath)
        }
        val _tmpThumbnailUrl: String? = entity.thumbnailUrl
        if (_tmpThumbnailUrl == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpThumbnailUrl)
        }
        val _tmpOwnerPicture: String? = entity.ownerPicture
        if (_tmpOwnerPicture == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpOwnerPicture)
        }
        val _tmpOwnerName: String? = entity.ownerName
        if (_tmpOwnerName == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpOwnerName)
        }
        val _tmpColor: String? = entity.color
        if (_tmpColor == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpColor)
        }
      }
    }
  }

  /**
   * Inserts or replaces one row. performBlocking is called with read-only false and in-transaction
   * true, so the caller's thread blocks until the write completes.
   */
  public override fun saveFileItemInfo(fileItem: FileItemInfoDBModel): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfFileItemInfoDBModel.insert(_connection, fileItem)
  }

  public override fun getFileItemInfo(provider: FileProvider, fileId: String): FileItemInfoDBModel? {
    // Filters by provider name and fileId. Only the first row returned by step is mapped, so if
    // several rows match, the others are ignored.
    val _sql: String = "SELECT * FROM FILE_ITEM_INFO WHERE provider = ?  AND fileId = ?"
    // Read-only and without a transaction: this is a single SELECT whose result is fully mapped
    // before the lambda returns.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The enum must be converted to the same text the insert stored, otherwise the comparison
        // with 'provider' never matches.
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _argIndex = 2
        _stmt.bindText(_argIndex, fileId)
        // SELECT * gives no column order in code, so each index is looked up by name. A column
        // missing from the table makes this throw before any row is read.
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfAccountKey: Int = getColumnIndexOrThrow(_stmt, "accountKey")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfParentProvider: Int = getColumnIndexOrThrow(_stmt, "parentProvider")
        val _columnIndexOfParentAccountKey: Int = getColumnIndexOrThrow(_stmt, "parentAccountKey")
        val _columnIndexOfParentFileId: Int = getColumnIndexOrThrow(_stmt, "parentFileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIsFolder: Int = getColumnIndexOrThrow(_stmt, "isFolder")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfModificationTime: Int = getColumnIndexOrThrow(_stmt, "modificationTime")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalFiles: Int = getColumnIndexOrThrow(_stmt, "totalFiles")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "ownerDisplayName")
        val _columnIndexOfIsSharedWithMe: Int = getColumnIndexOrThrow(_stmt, "isSharedWithMe")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfOwnerPicture: Int = getColumnIndexOrThrow(_stmt, "ownerPicture")
        val _columnIndexOfOwnerName: Int = getColumnIndexOrThrow(_stmt, "ownerName")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _result: FileItemInfoDBModel?
        if (_stmt.step()) {
          val _tmpProvider: FileProvider
          // An unknown provider text in the row makes __FileProvider_stringToEnum throw
          // IllegalArgumentException, which aborts the whole lookup rather than skipping the row.
          _tmpProvider = __FileProvider_stringToEnum(_stmt.getText(_columnIndexOfProvider))
          val _tmpAccountKey: String?
          if (_stmt.isNull(_columnIndexOfAccountKey)) {
            _tmpAccountKey = null
          } else {
            _tmpAccountKey = _stmt.getText(_columnIndexOfAccountKey)
          }
          val _tmpFileId: String
          // fileId, name and extension are read without an isNull check because the model declares
          // them non-null.
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpParentProvider: FileProvider?
          if (_stmt.isNull(_columnIndexOfParentProvider)) {
            _tmpParentProvider = null
          } else {
            _tmpParentProvider = __FileProvider_stringToEnum(_stmt.getText(_columnIndexOfParentProvider))
          }
          val _tmpParentAccountKey: String?
          if (_stmt.isNull(_columnIndexOfParentAccountKey)) {
            _tmpParentAccountKey = null
          } else {
            _tmpParentAccountKey = _stmt.getText(_columnIndexOfParentAccountKey)
          }
          val _tmpParentFileId: String?
          if (_stmt.isNull(_columnIndexOfParentFileId)) {
            _tmpParentFileId = null
          } else {
            _tmpParentFileId = _stmt.getText(_columnIndexOfParentFileId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIsFolder: Boolean
          val _tmp: Int
          // Any nonzero stored value counts as true, e.g. 2 gives isFolder = true and 0 gives
          // false.
          _tmp = _stmt.getLong(_columnIndexOfIsFolder).toInt()
          _tmpIsFolder = _tmp != 0
          val _tmpExtension: String
          _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpModificationTime: Long
          _tmpModificationTime = _stmt.getLong(_columnIndexOfModificationTime)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalFiles: Int
          // toInt keeps only the low 32 bits, so a stored value above Int.MAX_VALUE wraps, e.g.
          // 4294967297 reads back as 1.
          _tmpTotalFiles = _stmt.getLong(_columnIndexOfTotalFiles).toInt()
          val _tmpOwnerId: String?
          if (_stmt.isNull(_columnIndexOfOwnerId)) {
            _tmpOwnerId = null
          } else {
            _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          val _tmpIsSharedWithMe: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSharedWithMe).toInt()
          _tmpIsSharedWithMe = _tmp_1 != 0
          val _tmpRevision: String?
          if (_stmt.isNull(_columnIndexOfRevision)) {
            _tmpRevision = null
          } else {
            _tmpRevision = _stmt.getText(_columnIndexOfRevision)
          }
          val _tmpSiteId: String?
          if (_stmt.isNull(_columnIndexOfSiteId)) {
            _tmpSiteId = null
          } else {
            _tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
          }
          val _tmpLocalPath: String?
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpOwnerPicture: String?
          if (_stmt.isNull(_columnIndexOfOwnerPicture)) {
            _tmpOwnerPicture = null
          } else {
            _tmpOwnerPicture = _stmt.getText(_columnIndexOfOwnerPicture)
          }
          val _tmpOwnerName: String?
          if (_stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwnerName = null
          } else {
            _tmpOwnerName = _stmt.getText(_columnIndexOfOwnerName)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          // All 23 columns are passed by name, so the constructor's parameter order does not have
          // to match the column order.
          _result = FileItemInfoDBModel(
            provider = _tmpProvider,
            accountKey = _tmpAccountKey,
            fileId = _tmpFileId,
            parentProvider = _tmpParentProvider,
            parentAccountKey = _tmpParentAccountKey,
            parentFileId = _tmpParentFileId,
            name = _tmpName,
            isFolder = _tmpIsFolder,
            extension = _tmpExtension,
            creationDate = _tmpCreationDate,
            modificationTime = _tmpModificationTime,
            size = _tmpSize,
            totalFiles = _tmpTotalFiles,
            ownerId = _tmpOwnerId,
            ownerDisplayName = _tmpOwnerDisplayName,
            isSharedWithMe = _tmpIsSharedWithMe,
            revision = _tmpRevision,
            siteId = _tmpSiteId,
            localPath = _tmpLocalPath,
            thumbnailUrl = _tmpThumbnailUrl,
            ownerPicture = _tmpOwnerPicture,
            ownerName = _tmpOwnerName,
            color = _tmpColor,
          )
        } else {
          _result = null
        }
        // Returns the mapped row or null from the lambda, and that becomes the method's result.
        // The finally block below still runs first.
        return@performBlocking _result
      } finally {
        // Closing in finally releases the statement on both the normal path and when a converter
        // or column lookup throws.
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a row by its stored localPath, regardless of provider, and maps the first match
   * exactly as getFileItemInfo does.
   */
  public override fun getFileItemInfoByPath(localPath: String): FileItemInfoDBModel? {
    // Rows whose localPath is NULL never match, because an equality test against NULL is not true
    // in SQL.
    val _sql: String = "SELECT * FROM FILE_ITEM_INFO WHERE localPath = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only one parameter is bound. The mapping below repeats getFileItemInfo step for step, so
        // a change to the column set must be made in both places.
        _stmt.bindText(_argIndex, localPath)
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfAccountKey: Int = getColumnIndexOrThrow(_stmt, "accountKey")
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfParentProvider: Int = getColumnIndexOrThrow(_stmt, "parentProvider")
        val _columnIndexOfParentAccountKey: Int = getColumnIndexOrThrow(_stmt, "parentAccountKey")
        val _columnIndexOfParentFileId: Int = getColumnIndexOrThrow(_stmt, "parentFileId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIsFolder: Int = getColumnIndexOrThrow(_stmt, "isFolder")
        val _columnIndexOfExtension: Int = getColumnIndexOrThrow(_stmt, "extension")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfModificationTime: Int = getColumnIndexOrThrow(_stmt, "modificationTime")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTotalFiles: Int = getColumnIndexOrThrow(_stmt, "totalFiles")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "ownerDisplayName")
        val _columnIndexOfIsSharedWithMe: Int = getColumnIndexOrThrow(_stmt, "isSharedWithMe")
        val _columnIndexOfRevision: Int = getColumnIndexOrThrow(_stmt, "revision")
        val _columnIndexOfSiteId: Int = getColumnIndexOrThrow(_stmt, "siteId")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
        val _columnIndexOfOwnerPicture: Int = getColumnIndexOrThrow(_stmt, "ownerPicture")
        val _columnIndexOfOwnerName: Int = getColumnIndexOrThrow(_stmt, "ownerName")
        val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
        val _result: FileItemInfoDBModel?
        if (_stmt.step()) {
          val _tmpProvider: FileProvider
          // Same converter as above: unknown provider text throws instead of returning a row.
          _tmpProvider = __FileProvider_stringToEnum(_stmt.getText(_columnIndexOfProvider))
          val _tmpAccountKey: String?
          if (_stmt.isNull(_columnIndexOfAccountKey)) {
            _tmpAccountKey = null
          } else {
            _tmpAccountKey = _stmt.getText(_columnIndexOfAccountKey)
          }
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpParentProvider: FileProvider?
          if (_stmt.isNull(_columnIndexOfParentProvider)) {
            _tmpParentProvider = null
          } else {
            _tmpParentProvider = __FileProvider_stringToEnum(_stmt.getText(_columnIndexOfParentProvider))
          }
          val _tmpParentAccountKey: String?
          if (_stmt.isNull(_columnIndexOfParentAccountKey)) {
            _tmpParentAccountKey = null
          } else {
            _tmpParentAccountKey = _stmt.getText(_columnIndexOfParentAccountKey)
          }
          val _tmpParentFileId: String?
          if (_stmt.isNull(_columnIndexOfParentFileId)) {
            _tmpParentFileId = null
          } else {
            _tmpParentFileId = _stmt.getText(_columnIndexOfParentFileId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpIsFolder: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFolder).toInt()
          _tmpIsFolder = _tmp != 0
          val _tmpExtension: String
          _tmpExtension = _stmt.getText(_columnIndexOfExtension)
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpModificationTime: Long
          _tmpModificationTime = _stmt.getLong(_columnIndexOfModificationTime)
          val _tmpSize: Long
          _tmpSize = _stmt.getLong(_columnIndexOfSize)
          val _tmpTotalFiles: Int
          _tmpTotalFiles = _stmt.getLong(_columnIndexOfTotalFiles).toInt()
          val _tmpOwnerId: String?
          if (_stmt.isNull(_columnIndexOfOwnerId)) {
            _tmpOwnerId = null
          } else {
            _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          val _tmpIsSharedWithMe: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSharedWithMe).toInt()
          _tmpIsSharedWithMe = _tmp_1 != 0
          val _tmpRevision: String?
          if (_stmt.isNull(_columnIndexOfRevision)) {
            _tmpRevision = null
          } else {
            _tmpRevision = _stmt.getText(_columnIndexOfRevision)
          }
          val _tmpSiteId: String?
          if (_stmt.isNull(_columnIndexOfSiteId)) {
            _tmpSiteId = null
          } else {
            _tmpSiteId = _stmt.getText(_columnIndexOfSiteId)
          }
          val _tmpLocalPath: String?
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          }
          val _tmpThumbnailUrl: String?
          if (_stmt.isNull(_columnIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null
          } else {
            _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
          }
          val _tmpOwnerPicture: String?
          if (_stmt.isNull(_columnIndexOfOwnerPicture)) {
            _tmpOwnerPicture = null
          } else {
            _tmpOwnerPicture = _stmt.getText(_columnIndexOfOwnerPicture)
          }
          val _tmpOwnerName: String?
          if (_stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwnerName = null
          } else {
            _tmpOwnerName = _stmt.getText(_columnIndexOfOwnerName)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          _result = FileItemInfoDBModel(
            provider = _tmpProvider,
            accountKey = _tmpAccountKey,
            fileId = _tmpFileId,
            parentProvider = _tmpParentProvider,
            parentAccountKey = _tmpParentAccountKey,
            parentFileId = _tmpParentFileId,
            name = _tmpName,
            isFolder = _tmpIsFolder,
            extension = _tmpExtension,
            creationDate = _tmpCreationDate,
            modificationTime = _tmpModificationTime,
            size = _tmpSize,
            totalFiles = _tmpTotalFiles,
            ownerId = _tmpOwnerId,
            ownerDisplayName = _tmpOwnerDisplayName,
            isSharedWithMe = _tmpIsSharedWithMe,
            revision = _tmpRevision,
            siteId = _tmpSiteId,
            localPath = _tmpLocalPath,
            thumbnailUrl = _tmpThumbnailUrl,
            ownerPicture = _tmpOwnerPicture,
            ownerName = _tmpOwnerName,
            color = _tmpColor,
          )
        } else {
          _result = null
        }
        // Null when no row has this localPath.
        return@performBlocking _result
      } finally {
        // Always runs, even when the row mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Fetches just the color of one provider and fileId pair without building a full model.
   */
  public override fun getFileItemFileColor(provider: FileProvider, fileId: String): String? {
    // The query selects a single column, so it is read by index 0 below rather than by name.
    val _sql: String = "SELECT FILE_ITEM_INFO.color FROM FILE_ITEM_INFO WHERE provider = ?  AND fileId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _argIndex = 2
        _stmt.bindText(_argIndex, fileId)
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
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Renames a folder entry and rewrites every entry stored under it in one UPDATE. The row whose
   * fileId equals oldPrefix takes newPrefix and newName. Rows whose fileId, parentFileId or
   * localPath match oldChildrenLike get oldPrefix replaced by newPrefix. Returns the number of
   * rows the UPDATE touched.
   */
  public override suspend fun rewritePathsForLocalFolder(
    provider: FileProvider,
    oldPrefix: String,
    newPrefix: String,
    oldChildrenLike: String,
    newName: String,
  ): Int {
    // All SET expressions see the row's old values, so the name CASE compares the original fileId
    // and not the rewritten one. Example: oldPrefix "/a/b", newPrefix "/a/c", oldChildrenLike
    // "/a/b/%". fileId "/a/b/x.pdf" becomes "/a/c" || substr("/a/b/x.pdf", 5), which is
    // "/a/c/x.pdf", and the row "/a/b" becomes "/a/c" with name newName. oldChildrenLike is used
    // as a LIKE pattern with no ESCAPE clause, so % and _ in it act as wildcards. SQLite LIKE also
    // ignores ASCII case by default.
    val _sql: String = """
        |
        |        UPDATE FILE_ITEM_INFO
        |        SET
        |            fileId = CASE
        |                WHEN fileId = ? THEN ?
        |                WHEN fileId LIKE ? THEN ? || substr(fileId, length(?) + 1)
        |                ELSE fileId
        |            END,
        |            parentFileId = CASE
        |                WHEN parentFileId = ? THEN ?
        |                WHEN parentFileId LIKE ? THEN ? || substr(parentFileId, length(?) + 1)
        |                ELSE parentFileId
        |            END,
        |            name = CASE
        |                WHEN fileId = ? THEN ?
        |                ELSE name
        |            END,
        |            localPath = CASE
        |                WHEN localPath = ? THEN ?
        |                WHEN localPath LIKE ? THEN ? || substr(localPath, length(?) + 1)
        |                ELSE localPath
        |            END
        |        WHERE provider = ?
        |          AND (
        |                fileId = ? OR fileId LIKE ?
        |             OR parentFileId = ? OR parentFileId LIKE ?
        |          )
        |        
    """.trimMargin()
    // Runs as a suspend call inside a write transaction (read-only false, in-transaction true), so
    // the whole rewrite commits or fails as one statement.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The 22 placeholders are bound strictly in SQL order. oldPrefix fills the exact-match and
        // length(?) slots (1, 5, 6, 10, 11, 13, 17, 19, 21). newPrefix fills the replacement slots
        // (2, 4, 7, 9, 14, 16). oldChildrenLike fills 3, 8, 15, 20 and 22, newName fills 12, and
        // the provider fills 18.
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
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 7
        _stmt.bindText(_argIndex, newPrefix)
        _argIndex = 8
        _stmt.bindText(_argIndex, oldChildrenLike)
        _argIndex = 9
        _stmt.bindText(_argIndex, newPrefix)
        _argIndex = 10
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 11
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 12
        _stmt.bindText(_argIndex, newName)
        _argIndex = 13
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 14
        _stmt.bindText(_argIndex, newPrefix)
        _argIndex = 15
        _stmt.bindText(_argIndex, oldChildrenLike)
        _argIndex = 16
        _stmt.bindText(_argIndex, newPrefix)
        _argIndex = 17
        // length(oldPrefix) + 1 is the first character kept from the old value: SQLite's substr is
        // 1-based, so with a 4-character prefix the suffix starts at position 5.
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 18
        // Only rows of this provider are touched. Rows are selected by fileId and parentFileId, so
        // a row that matches only on localPath is not updated.
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _argIndex = 19
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 20
        _stmt.bindText(_argIndex, oldChildrenLike)
        _argIndex = 21
        _stmt.bindText(_argIndex, oldPrefix)
        _argIndex = 22
        _stmt.bindText(_argIndex, oldChildrenLike)
        // An UPDATE returns no rows, so a single step executes it completely.
        _stmt.step()
        // Reports the row count SQLite records for this UPDATE. A selected row counts even if its
        // values come out unchanged.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Renames one entry by setting its fileId and name, but only when no row of the same provider
   * already has fileId newPath. Example: renaming "/a/x.pdf" to "/a/y.pdf" while "/a/y.pdf" is
   * already stored returns 0 and changes nothing. parentFileId and localPath are left as they
   * were.
   */
  public override suspend fun updateLocalFilePath(
    provider: FileProvider,
    oldPath: String,
    newPath: String,
    newName: String,
  ): Int {
    val _sql: String = """
        |
        |        UPDATE FILE_ITEM_INFO
        |        SET fileId = ?,
        |            name = ?
        |        WHERE provider = ?
        |        AND fileId = ?
        |        AND NOT EXISTS (
        |            SELECT 1
        |            FROM FILE_ITEM_INFO
        |            WHERE provider = ?
        |            AND fileId = ?
        |      )
        |    
    """.trimMargin()
    // Write transaction, so the NOT EXISTS check and the update take effect as a single statement.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // newPath is bound twice (1 and 6) and the provider twice (3 and 5): once for the SET and
        // WHERE clauses and once for the NOT EXISTS subquery.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, newPath)
        _argIndex = 2
        _stmt.bindText(_argIndex, newName)
        _argIndex = 3
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _argIndex = 4
        _stmt.bindText(_argIndex, oldPath)
        _argIndex = 5
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _argIndex = 6
        _stmt.bindText(_argIndex, newPath)
        _stmt.step()
        // 0 means either that oldPath was not found or that newPath was already taken; 1 means the
        // row was renamed.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves one entry by setting fileId, parentFileId and name in a single UPDATE. Unlike
   * updateLocalFilePath, it does not first check whether newPath is already used. localPath is not
   * changed.
   */
  public override suspend fun moveLocalFilePath(
    provider: FileProvider,
    oldPath: String,
    newPath: String,
    newParentPath: String?,
    newName: String,
  ): Int {
    val _sql: String = """
        |
        |        UPDATE FILE_ITEM_INFO
        |        SET fileId = ?,
        |            parentFileId = ?,
        |            name = ?
        |        WHERE provider = ?
        |          AND fileId = ?
        |        
    """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, newPath)
        _argIndex = 2
        // A null newParentPath stores SQL NULL in parentFileId, so the moved row then has no
        // parent.
        if (newParentPath == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, newParentPath)
        }
        _argIndex = 3
        _stmt.bindText(_argIndex, newName)
        _argIndex = 4
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _argIndex = 5
        _stmt.bindText(_argIndex, oldPath)
        _stmt.step()
        // Returns 0 when no row of this provider has fileId oldPath.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only the name of one provider and fileId row. It returns Unit, so a missing row is a
   * silent no-op that the caller cannot detect.
   */
  public override suspend fun updateFileName(
    provider: FileProvider,
    fileId: String,
    newName: String,
  ): Unit {
    val _sql: String = """
        |
        |        UPDATE FILE_ITEM_INFO
        |        SET name = ?
        |        WHERE provider = ?
        |          AND fileId = ?
        |        
    """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, newName)
        _argIndex = 2
        _stmt.bindText(_argIndex, __FileProvider_enumToString(provider))
        _argIndex = 3
        _stmt.bindText(_argIndex, fileId)
        // Executes the UPDATE; there is no changed-row count to return here.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Exhaustive when with no else branch, so adding a FileProvider constant will not compile until
   * it is mapped here. The stored text is the constant's name, and changing any string here would
   * make rows already saved under the old text unreadable by __FileProvider_stringToEnum.
   */
  private fun __FileProvider_enumToString(_value: FileProvider): String = when (_value) {
    FileProvider.LOCAL -> "LOCAL"
    FileProvider.GOOGLE_DRIVE -> "GOOGLE_DRIVE"
    FileProvider.DROPBOX -> "DROPBOX"
    FileProvider.ONE_DRIVE -> "ONE_DRIVE"
    FileProvider.SHARE_POINT -> "SHARE_POINT"
  }

  /**
   * The inverse of __FileProvider_enumToString. Text that matches no constant, including a
   * different letter case, throws IllegalArgumentException, and every lookup that reads the
   * provider column inherits that behavior.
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
     * Returns an empty list: this DAO needs no external type converters, because FileProvider is
     * handled by the two private functions above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
