package com.android.ilovepdf.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.ilovepdf.database.models.ScannerPageDBModel

/**
 * Data Access Object for [ScannerPageDBModel] entities.
 *
 * Provides CRUD operations for individual pages within a scanned document.
 */

@Dao
interface ScannerPageDao {

    /**
     * Retrieves all pages for a document, ordered by their order index.
     *
     * @param documentId The parent document identifier
     * @return List of pages in display order
     */
    @Query("SELECT * FROM SCANNER_PAGES WHERE documentId = :documentId ORDER BY `order` ASC")
    fun getDocumentPages(documentId: String): List<ScannerPageDBModel>

    /**
     * Counts all pages belonging to a document.
     *
     * @param documentId The parent document identifier
     * @return Number of pages
     */
    @Query("SELECT COUNT(*) FROM SCANNER_PAGES WHERE documentId = :documentId")
    fun getScannerPagesCount(documentId: String): Int

    /**
     * Inserts or replaces a page.
     *
     * @param page The page to save
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun saveScannerPage(page: ScannerPageDBModel)

    /**
     * Retrieves a single page by document and page identifier.
     *
     * @param documentId The parent document identifier
     * @param pageId The page identifier
     * @return The matching page, or null if not found
     */
    @Query("SELECT * FROM SCANNER_PAGES WHERE documentId = :documentId AND pageId = :pageId LIMIT 1")
    fun getScannerPage(documentId: String, pageId: String): ScannerPageDBModel?

    /**
     * Updates the order index for a specific page.
     *
     * @param documentId The parent document identifier
     * @param pageId The page identifier
     * @param newOrder The new order position
     */
    @Query("UPDATE SCANNER_PAGES SET `order` = :newOrder WHERE documentId = :documentId AND pageId = :pageId")
    fun updateOrder(documentId: String, pageId: String, newOrder: Int)

    /**
     * Batch-updates the order of multiple pages.
     *
     * @param items List of page-order updates
     */
    @Transaction
    fun updateOrders(items: List<PageOrderUpdate>) {
        // All updates run in one transaction, so a failure rolls back every order change in the
        // list. A documentId/pageId pair with no matching row updates nothing and raises no error.
        // An empty list commits without changes.
        items.forEach { updateOrder(it.documentId, it.pageId, it.newOrder) }
    }

    /**
     * Marks a page as dismissed.
     *
     * @param documentId The parent document identifier
     * @param pageId The page identifier
     */
    @Query("UPDATE SCANNER_PAGES SET dismissed = 1 WHERE pageId = :pageId AND documentId = :documentId")
    fun deletePage(documentId: String, pageId: String)

    /**
     * Deletes multiple pages, one by one, via [deletePage].
     *
     * @param pages List of page identifiers to delete
     */
    @Transaction
    fun deletePages(pages: List<PageToDelete>) {
        // Rows are not removed here. Each matching page only gets dismissed = 1, and the list and
        // count queries in this DAO do not filter on that column. The whole batch is one
        // transaction, so a failure part way leaves no page dismissed.
        pages.forEach { deletePage(it.documentId, it.pageId) }
    }

    /**
     * Updates the name of a specific page.
     *
     * @param documentId The parent document identifier
     * @param pageId The page identifier
     * @param newName The new display name
     */
    @Query("UPDATE SCANNER_PAGES SET name = :newName WHERE documentId = :documentId AND pageId = :pageId")
    fun renamePage(documentId: String, pageId: String, newName: String)
}
