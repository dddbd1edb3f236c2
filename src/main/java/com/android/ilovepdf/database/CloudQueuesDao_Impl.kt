/*
 * Stores two queues of pending cloud file work in SQLite through Room: uploads, deleted by local
 * file path, and updates, deleted by file id. Writes go through two insert adapters built once in
 * init. Each adapter binds an entity's fields by position into an INSERT OR REPLACE, so a new
 * entry that clashes with an existing row's key replaces that row. Reads run SELECT * and rebuild
 * each model by looking up columns by name. Enum fields are stored as their constant names through
 * the converter pairs at the end of the class, and every call runs synchronously through
 * performBlocking.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.android.domain.models.QueueStatus
import com.android.ilovepdf.database.models.CloudTypeDBModel
import com.android.ilovepdf.database.models.UpdateCloudFileQueueDBModel
import com.android.ilovepdf.database.models.UploadCloudFileQueueDBModel
import kotlin.reflect.KClass

@Suppress("ConvertSecondaryConstructorToPrimary", "NAME_SHADOWING", "UNCHECKED_CAST",
    "LocalVariableName", "RedundantVisibilityModifier")
public class CloudQueuesDao_Impl public constructor(
  __db: RoomDatabase,
) : CloudQueuesDao {
  /**
   * Database that every read, insert and delete here runs against.
   */
  private val __db: RoomDatabase

  /**
   * Reused for every upload insert; its bind order must match the seven-column list in its query.
   */
  private val __insertAdapterOfUploadCloudFileQueueDBModel:
      EntityInsertAdapter<UploadCloudFileQueueDBModel>

  private val __insertAdapterOfUpdateCloudFileQueueDBModel:
      EntityInsertAdapter<UpdateCloudFileQueueDBModel>
  init {
    this.__db = __db
    // The positional indexes in bind (1 to 7 here, 1 to 8 below) follow the column order written
    // in each createQuery string, so reordering one without the other stores values in the wrong
    // columns.
    this.__insertAdapterOfUploadCloudFileQueueDBModel = object :
        EntityInsertAdapter<UploadCloudFileQueueDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `UPLOAD_CLOUD_FILE_QUEUE` (`localFilePath`,`type`,`fileName`,`parentId`,`ownerId`,`status`,`date`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement,
          entity: UploadCloudFileQueueDBModel) {
        statement.bindText(1, entity.localFilePath)
        // The type is stored as its constant name, for example DROPBOX becomes "DROPBOX", and
        // getAllUploads turns it back with __CloudTypeDBModel_stringToEnum.
        statement.bindText(2, __CloudTypeDBModel_enumToString(entity.type))
        statement.bindText(3, entity.fileName)
        val _tmpParentId: String? = entity.parentId
        // A missing parentId is written as SQL NULL, which getAllUploads reads back as null
        // through its isNull check.
        if (_tmpParentId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpParentId)
        }
        statement.bindText(5, entity.ownerId)
        statement.bindText(6, __QueueStatus_enumToString(entity.status))
        // The date is stored as an integer column and read back with getLong.
        statement.bindLong(7, entity.date)
      }
    }
    this.__insertAdapterOfUpdateCloudFileQueueDBModel = object :
        EntityInsertAdapter<UpdateCloudFileQueueDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `UPDATE_CLOUD_FILE_QUEUE` (`fileId`,`type`,`fileName`,`localFilePath`,`overrideValue`,`ownerId`,`status`,`date`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement,
          entity: UpdateCloudFileQueueDBModel) {
        statement.bindText(1, entity.fileId)
        statement.bindText(2, __CloudTypeDBModel_enumToString(entity.type))
        statement.bindText(3, entity.fileName)
        statement.bindText(4, entity.localFilePath)
        // A missing overrideValue is stored as SQL NULL and comes back as null in getAllUpdates.
        val _tmpOverrideValue: String? = entity.overrideValue
        if (_tmpOverrideValue == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpOverrideValue)
        }
        statement.bindText(6, entity.ownerId)
        statement.bindText(7, __QueueStatus_enumToString(entity.status))
        statement.bindLong(8, entity.date)
      }
    }
  }

  public override fun storeUploadCloudFile(uploadFile: UploadCloudFileQueueDBModel): Unit {
    // Opens a writable connection (read-only false) inside a transaction (true) and blocks the
    // caller until the insert finishes.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfUploadCloudFileQueueDBModel.insert(_connection, uploadFile)
    }
  }

  public override fun storeUpdateCloudFile(updateFile: UpdateCloudFileQueueDBModel): Unit {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfUpdateCloudFileQueueDBModel.insert(_connection, updateFile)
    }
  }

  public override fun getAllUpdates(): List<UpdateCloudFileQueueDBModel> {
    val _sql: String = "SELECT * FROM UPDATE_CLOUD_FILE_QUEUE"
    // Read-only and outside a transaction, unlike the writes; the block's list becomes the return
    // value.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are resolved by name once, before the loop, so the table's physical column order
        // does not matter; a missing column throws before any row is read.
        val _columnIndexOfFileId: Int = getColumnIndexOrThrow(_stmt, "fileId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfLocalFilePath: Int = getColumnIndexOrThrow(_stmt, "localFilePath")
        val _columnIndexOfOverrideValue: Int = getColumnIndexOrThrow(_stmt, "overrideValue")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _result: MutableList<UpdateCloudFileQueueDBModel> = mutableListOf()
        // step returns true once per row, so an empty table yields an empty list.
        while (_stmt.step()) {
          val _item: UpdateCloudFileQueueDBModel
          val _tmpFileId: String
          _tmpFileId = _stmt.getText(_columnIndexOfFileId)
          val _tmpType: CloudTypeDBModel
          // A stored name with no matching constant throws IllegalArgumentException, which aborts
          // the whole read rather than skipping that row.
          _tmpType = __CloudTypeDBModel_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpLocalFilePath: String
          _tmpLocalFilePath = _stmt.getText(_columnIndexOfLocalFilePath)
          val _tmpOverrideValue: String?
          if (_stmt.isNull(_columnIndexOfOverrideValue)) {
            _tmpOverrideValue = null
          } else {
            _tmpOverrideValue = _stmt.getText(_columnIndexOfOverrideValue)
          }
          val _tmpOwnerId: String
          _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          val _tmpStatus: QueueStatus
          _tmpStatus = __QueueStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          // The constructor arguments are positional and follow the model's field order, not the
          // order of the column lookups.
          _item =
              UpdateCloudFileQueueDBModel(_tmpFileId,_tmpType,_tmpFileName,_tmpLocalFilePath,_tmpOverrideValue,_tmpOwnerId,_tmpStatus,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllUploads(): List<UploadCloudFileQueueDBModel> {
    val _sql: String = "SELECT * FROM UPLOAD_CLOUD_FILE_QUEUE"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLocalFilePath: Int = getColumnIndexOrThrow(_stmt, "localFilePath")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _result: MutableList<UploadCloudFileQueueDBModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: UploadCloudFileQueueDBModel
          val _tmpLocalFilePath: String
          _tmpLocalFilePath = _stmt.getText(_columnIndexOfLocalFilePath)
          val _tmpType: CloudTypeDBModel
          _tmpType = __CloudTypeDBModel_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpParentId: String?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getText(_columnIndexOfParentId)
          }
          val _tmpOwnerId: String
          _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          val _tmpStatus: QueueStatus
          _tmpStatus = __QueueStatus_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          _item =
              UploadCloudFileQueueDBModel(_tmpLocalFilePath,_tmpType,_tmpFileName,_tmpParentId,_tmpOwnerId,_tmpStatus,_tmpDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteUpdate(fileId: String): Unit {
    // Deletes every row with this fileId; if none match, the statement changes nothing and nothing
    // is thrown.
    val _sql: String = "DELETE FROM UPDATE_CLOUD_FILE_QUEUE WHERE fileId = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Statement parameters are numbered from 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, fileId)
        // A single step runs the DELETE, since it returns no rows to iterate.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteUpload(path: String): Unit {
    val _sql: String = "DELETE FROM UPLOAD_CLOUD_FILE_QUEUE WHERE localFilePath = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, path)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when has no else branch, so adding a constant to CloudTypeDBModel needs a matching branch
   * here and in __CloudTypeDBModel_stringToEnum.
   */
  private fun __CloudTypeDBModel_enumToString(_value: CloudTypeDBModel): String = when (_value) {
    CloudTypeDBModel.DRIVE -> "DRIVE"

    CloudTypeDBModel.DROPBOX -> "DROPBOX"

    CloudTypeDBModel.ONE_DRIVE -> "ONE_DRIVE"

    CloudTypeDBModel.SHARE_POINT -> "SHARE_POINT"
  }

  /**
   * Writes the status as its constant name, so stored rows and __QueueStatus_stringToEnum rely on
   * these exact spellings.
   */
  private fun __QueueStatus_enumToString(_value: QueueStatus): String = when (_value) {
    QueueStatus.NOT_STARTED -> "NOT_STARTED"

    QueueStatus.WORKING -> "WORKING"

    QueueStatus.ERROR -> "ERROR"

    QueueStatus.COMPLETED -> "COMPLETED"
  }

  /**
   * Matching is exact and case-sensitive: "drive" or any renamed constant's old name throws
   * instead of mapping.
   */
  private fun __CloudTypeDBModel_stringToEnum(_value: String): CloudTypeDBModel = when (_value) {
    "DROPBOX" -> CloudTypeDBModel.DROPBOX

    "SHARE_POINT" -> CloudTypeDBModel.SHARE_POINT

    "DRIVE" -> CloudTypeDBModel.DRIVE

    "ONE_DRIVE" -> CloudTypeDBModel.ONE_DRIVE

    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Any stored status outside these four names throws IllegalArgumentException.
   */
  private fun __QueueStatus_stringToEnum(_value: String): QueueStatus = when (_value) {
    "WORKING" -> QueueStatus.WORKING

    "NOT_STARTED" -> QueueStatus.NOT_STARTED

    "ERROR" -> QueueStatus.ERROR

    "COMPLETED" -> QueueStatus.COMPLETED

    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * These queues need no custom type converters, since enums are handled by the private
     * functions above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
