/*
 * Exposes scanned documents and their pages to the domain layer by forwarding each call to one
 * ScannerDataSource, with no caching, mapping or checks of its own, so ordering, validation and
 * missing-item handling all come from that data source.
 */
package com.android.data.repository

import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.data.datasource.ScannerDataSource
import com.android.domain.ScannerRepository

class ScannerRepositoryImpl constructor(
    private val dataSource: ScannerDataSource
) : ScannerRepository {
    override suspend fun saveDocument(document: ScannerDocument) {
        dataSource.saveDocument(document)
    }

    /**
     * The nullable result is returned exactly as the data source gives it; this layer does not
     * turn a missing document into an error.
     */
    override suspend fun getDocument(documentId: String): ScannerDocument? {
        return dataSource.getDocument(documentId)
    }

    override suspend fun getDocumentPage(documentId: String, pageId: String): ScannerPage? {
        return dataSource.getDocumentPage(documentId = documentId, pageId = pageId)
    }

    override suspend fun saveDocumentPage(scannerPage: ScannerPage) {
        dataSource.saveDocumentPage(scannerPage = scannerPage)
    }

    override suspend fun getDocuments(): List<ScannerDocument> {
        return dataSource.getDocuments()
    }

    override suspend fun getDocumentPages(documentId: String): List<ScannerPage> {
        return dataSource.getDocumentPages(documentId = documentId)
    }

    /**
     * Returning the data source call yields Unit, so this acts as a plain call; the whole list is
     * handed over in one request.
     */
    override suspend fun updatePagesOrder(orders: List<PageOrderUpdate>) {
        return dataSource.updatePagesOrder(orders)
    }

    override suspend fun deletePage(pages: List<PageToDelete>) {
        return dataSource.deletePage(pages)
    }

    override suspend fun deleteDocument(documentId: String) {
        return dataSource.deleteDocument(documentId)
    }

    override suspend fun renamePage(
        documentId: String,
        pageId: String,
        newName: String
    ) {
        // Arguments are passed by name, so reordering documentId, pageId and newName in the data
        // source signature cannot silently mix them up.
        return dataSource.renamePage(documentId = documentId, pageId = pageId, newName = newName)
    }

    override suspend fun renameDocument(documentId: String, newName: String) {
        dataSource.renameDocument(documentId = documentId, newName = newName)
    }
}
