/*
 * Implements ScannerPageDao with Room's statement-level API over SCANNER_PAGES, with one row per
 * page keyed by document and page id. Each write runs through performBlocking as a writable
 * transaction, and each read as a read-only call without a transaction. Every statement is closed
 * in a finally block. updateOrders and deletePages run the interface's default bodies inside one
 * transaction, so the single-row calls those bodies make share it. readPage maps the current row
 * for both the list read and the single-page read.
 */
package com.android.ilovepdf.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.ilovepdf.database.models.ScannerPageDBModel

import kotlin.reflect.KClass

/**
 * Reads and writes the `SCANNER_PAGES` table as AppDatabase_Impl creates it, where the order is
 * kept in `pageOrder`.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ScannerPageDao_Impl(
  __db: RoomDatabase,
) : ScannerPageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfScannerPageDBModel: EntityInsertAdapter<ScannerPageDBModel>
  init {
    this.__db = __db
    // INSERT OR REPLACE means that saving a page whose key matches an existing row overwrites that
    // row, including its order and paths.
    this.__insertAdapterOfScannerPageDBModel = object : EntityInsertAdapter<ScannerPageDBModel>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `SCANNER_PAGES` (`documentId`,`pageId`,`name`,`pageOrder`,`enhancedPagePath`,`originalPagePath`,`creationDate`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ScannerPageDBModel) {
        statement.bindText(1, entity.documentId)
        statement.bindText(2, entity.pageId)
        statement.bindText(3, entity.name)
        // The Int order is stored as a long and converted back with toInt in readPage.
        statement.bindLong(4, entity.pageOrder.toLong())
        statement.bindText(5, entity.enhancedPagePath)
        statement.bindText(6, entity.originalPagePath)
        statement.bindLong(7, entity.creationDate)
      }
    }
  }

  public override fun saveScannerPage(page: ScannerPageDBModel): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfScannerPageDBModel.insert(_connection, page)
  }

  public override fun getDocumentPages(documentId: String): List<ScannerPageDBModel> {
    // Ascending pageOrder makes the list index follow the stored order; an unknown document gives
    // an empty list.
    val _sql: String = "SELECT * FROM SCANNER_PAGES WHERE documentId = ? ORDER BY pageOrder ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, documentId)
        val _result: MutableList<ScannerPageDBModel> = mutableListOf()
        while (_stmt.step()) {
          _result.add(readPage(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getScannerPagesCount(documentId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM SCANNER_PAGES WHERE documentId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, documentId)
        // COUNT(*) returns one row even for an unknown document, with the value 0.
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getScannerPage(documentId: String, pageId: String): ScannerPageDBModel? {
    val _sql: String = "SELECT * FROM SCANNER_PAGES WHERE documentId = ? AND pageId = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, documentId)
        _stmt.bindText(2, pageId)
        // LIMIT 1 stops after the first match, and a page that is not there gives null.
        if (_stmt.step()) readPage(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets one page's order without moving any other page; updateOrders is the call for changing
   * several pages in one transaction.
   */
  public override fun updateOrder(documentId: String, pageId: String, newOrder: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE SCANNER_PAGES SET pageOrder = ? WHERE documentId = ? AND pageId = ?")
    try {
      _stmt.bindLong(1, newOrder.toLong())
      _stmt.bindText(2, documentId)
      _stmt.bindText(3, pageId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  // Runs the interface's default implementation inside a single transaction.
  public override fun updateOrders(items: List<PageOrderUpdate>): Unit = performBlocking(__db, false, true) {
    // The default body's single-row writes join this outer transaction, so they are committed
    // together.
    super@ScannerPageDao_Impl.updateOrders(items)
  }

  /**
   * The table has no column to mark a page as dismissed, so the row is removed.
   */
  public override fun deletePage(documentId: String, pageId: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM SCANNER_PAGES WHERE pageId = ? AND documentId = ?")
    try {
      _stmt.bindText(1, pageId)
      _stmt.bindText(2, documentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Follows the same pattern as updateOrders: the interface's default deletePages runs inside one
   * transaction.
   */
  public override fun deletePages(pages: List<PageToDelete>): Unit = performBlocking(__db, false, true) {
    super@ScannerPageDao_Impl.deletePages(pages)
  }

  /**
   * For an unknown document or page id, the update matches no row and nothing changes.
   */
  public override fun renamePage(documentId: String, pageId: String, newName: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE SCANNER_PAGES SET name = ? WHERE documentId = ? AND pageId = ?")
    try {
      _stmt.bindText(1, newName)
      _stmt.bindText(2, documentId)
      _stmt.bindText(3, pageId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reads the row the statement is currently on, so the caller must have stepped onto one. Columns
   * are found by name on each call, so the order of SELECT * does not matter.
   */
  private fun readPage(_stmt: SQLiteStatement): ScannerPageDBModel = ScannerPageDBModel(
      documentId = _stmt.getText(getColumnIndexOrThrow(_stmt, "documentId")),
      pageId = _stmt.getText(getColumnIndexOrThrow(_stmt, "pageId")),
      name = _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
      pageOrder = _stmt.getLong(getColumnIndexOrThrow(_stmt, "pageOrder")).toInt(),
      enhancedPagePath = _stmt.getText(getColumnIndexOrThrow(_stmt, "enhancedPagePath")),
      originalPagePath = _stmt.getText(getColumnIndexOrThrow(_stmt, "originalPagePath")),
      creationDate = _stmt.getLong(getColumnIndexOrThrow(_stmt, "creationDate"))
  )

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
