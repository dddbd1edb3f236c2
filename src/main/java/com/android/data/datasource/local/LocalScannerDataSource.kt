/*
 * Exposes the scanner documents and their pages, held in an injected ScannerStore, as a
 * ScannerDataSource. Every method forwards its arguments unchanged to the same-named store method
 * and returns its result, so behaviour on missing ids, empty lists or failures is whatever the
 * store does.
 */
package com.android.data.datasource.local

import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.data.ScannerStore
import com.android.data.datasource.ScannerDataSource

internal class LocalScannerDataSource(
    private val scannerStore: ScannerStore
) : ScannerDataSource {

    override suspend fun saveDocument(document: ScannerDocument) =
        scannerStore.saveDocument(document)

    override suspend fun getDocument(documentId: String): ScannerDocument? =
        scannerStore.getDocument(documentId)

    /**
     * Looks up one page using both its document id and its page id, in that order.
     */
    override suspend fun getDocumentPage(
        documentId: String,
        pageId: String
    ): ScannerPage? = scannerStore.getDocumentPage(
        documentId, pageId
    )

    override suspend fun saveDocumentPage(scannerPage: ScannerPage) =
        scannerStore.saveDocumentPage(scannerPage)

    override suspend fun getDocuments(): List<ScannerDocument> =
        scannerStore.getDocuments()

    override suspend fun getDocumentPages(documentId: String): List<ScannerPage> =
        scannerStore.getDocumentPages(documentId)

    /**
     * Takes a batch of reorder entries in one call, so all new positions reach the store together.
     */
    override suspend fun updatePagesOrder(
        orders: List<PageOrderUpdate>
    ) = scannerStore.updatePagesOrder(orders)

    /**
     * Takes a list, so several pages can be removed in one call.
     */
    override suspend fun deletePage(
        pages: List<PageToDelete>
    ) = scannerStore.deletePage(pages)

    override suspend fun deleteDocument(documentId: String) =
        scannerStore.deleteDocument(documentId)

    override suspend fun renamePage(documentId: String, pageId: String, newName: String) =
        scannerStore.renamePage(documentId, pageId, newName)

    override suspend fun renameDocument(documentId: String, newName: String) =
        scannerStore.renameDocument(documentId, newName)
}
