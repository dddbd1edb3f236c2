/*
 * Runs the ScannerDocumentDao queries against SCANNER_DOCUMENT and SCANNER_PAGES through the
 * shared RoomDatabase, mapping each document row to a ScannerDocumentDBModel. Reads use read-only
 * performBlocking calls on the calling thread, and writes run in a write transaction. Saving goes
 * through an INSERT OR REPLACE adapter built once in init. Every other write prepares its own
 * statement, binds arguments by position and closes it in a finally block, so a failing step does
 * not leave the statement open.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.android.ilovepdf.database.models.ScannerDocumentDBModel

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ScannerDocumentDao_Impl(
  __db: RoomDatabase,
) : ScannerDocumentDao {
  private val __db: RoomDatabase

  /**
   * Shared by every saveDocument call. Its bind order must match the column list in createQuery,
   * or values land in the wrong columns.
   */
  private val __insertAdapterOfScannerDocumentDBModel: EntityInsertAdapter<ScannerDocumentDBModel>
  init {
    this.__db = __db
    this.__insertAdapterOfScannerDocumentDBModel = object : EntityInsertAdapter<ScannerDocumentDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `SCANNER_DOCUMENT` (`documentId`,`name`,`creationDate`,`path`,`pdfGeneratedPath`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ScannerDocumentDBModel) {
        statement.bindText(1, entity.documentId)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.creationDate)
        statement.bindText(4, entity.path)
        // pdfGeneratedPath is the only nullable column written here, and a null value is stored as
        // SQL NULL.
        val _tmpPdfGeneratedPath: String? = entity.pdfGeneratedPath
        if (_tmpPdfGeneratedPath == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPdfGeneratedPath)
        }
      }
    }
  }

  public override fun saveDocument(document: ScannerDocumentDBModel): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfScannerDocumentDBModel.insert(_connection, document)
  }

  /**
   * Returns the matching row, or null when no row has that documentId.
   */
  public override fun getDocument(documentId: String): ScannerDocumentDBModel? {
    val _sql: String = "SELECT * FROM SCANNER_DOCUMENT WHERE documentId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, documentId)
        // Indexes are resolved by column name, so a change in the column order of SELECT * cannot
        // misread fields, and a missing column throws.
        val _columnIndexOfDocumentId: Int = getColumnIndexOrThrow(_stmt, "documentId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfPdfGeneratedPath: Int = getColumnIndexOrThrow(_stmt, "pdfGeneratedPath")
        val _result: ScannerDocumentDBModel?
        if (_stmt.step()) {
          val _tmpDocumentId: String
          _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpPdfGeneratedPath: String?
          if (_stmt.isNull(_columnIndexOfPdfGeneratedPath)) {
            _tmpPdfGeneratedPath = null
          } else {
            _tmpPdfGeneratedPath = _stmt.getText(_columnIndexOfPdfGeneratedPath)
          }
          _result = ScannerDocumentDBModel(_tmpDocumentId,_tmpName,_tmpCreationDate,_tmpPath,_tmpPdfGeneratedPath)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getDocuments(): List<ScannerDocumentDBModel> {
    // The EXISTS subquery drops documents with no page rows, so a document saved before any of its
    // pages does not appear. The list is empty when no document has pages.
    val _sql: String = "SELECT * FROM SCANNER_DOCUMENT d WHERE EXISTS (SELECT 1 FROM SCANNER_PAGES p WHERE p.documentId = d.documentId)"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDocumentId: Int = getColumnIndexOrThrow(_stmt, "documentId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfPdfGeneratedPath: Int = getColumnIndexOrThrow(_stmt, "pdfGeneratedPath")
        val _result: MutableList<ScannerDocumentDBModel> = mutableListOf()
        while (_stmt.step()) {
          val _item: ScannerDocumentDBModel
          val _tmpDocumentId: String
          _tmpDocumentId = _stmt.getText(_columnIndexOfDocumentId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpPath: String
          _tmpPath = _stmt.getText(_columnIndexOfPath)
          val _tmpPdfGeneratedPath: String?
          if (_stmt.isNull(_columnIndexOfPdfGeneratedPath)) {
            _tmpPdfGeneratedPath = null
          } else {
            _tmpPdfGeneratedPath = _stmt.getText(_columnIndexOfPdfGeneratedPath)
          }
          _item = ScannerDocumentDBModel(_tmpDocumentId,_tmpName,_tmpCreationDate,_tmpPath,_tmpPdfGeneratedPath)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads column 0, the only selected column, of the page with pageOrder 1. It returns null both
   * when no such page exists and when that path is NULL, so callers cannot tell the two cases
   * apart.
   */
  public override fun getDocumentThumbnail(documentId: String): String? {
    val _sql: String = "SELECT enhancedPagePath FROM SCANNER_PAGES WHERE documentId = ? AND pageOrder = 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, documentId)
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

  /**
   * Names of all documents, including those without pages that getDocuments leaves out. The order
   * is whatever SQLite returns, since no ORDER BY is given.
   */
  public override fun getDocumentNames(): List<String> {
    val _sql: String = "SELECT name FROM SCANNER_DOCUMENT"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
   * An unknown documentId deletes nothing, and no count is returned to show it.
   */
  public override fun deleteDocument(documentId: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM SCANNER_DOCUMENT WHERE documentId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, documentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * newName binds to index 1 because SET comes before WHERE. An unknown documentId changes nothing
   * and reports nothing.
   */
  public override fun renameDocument(documentId: String, newName: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "UPDATE SCANNER_DOCUMENT SET name = ? WHERE documentId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, newName)
      _argIndex = 2
      _stmt.bindText(_argIndex, documentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column here is plain text or an integer, so no converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
