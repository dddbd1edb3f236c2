/*
 * Implements ScannerStore on top of two Room DAOs, one for documents and one for pages, and
 * converts rows with ScannerDBMapper in both directions. Before a document name is saved or
 * renamed, it goes through NamingUtils.getRightName together with every stored document name.
 * Listing documents adds each one's page count and thumbnail, which costs two extra DAO queries
 * per document.
 */
package com.android.ilovepdf.database.store

import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.data.ScannerStore
import com.android.ilovepdf.database.ScannerDocumentDao
import com.android.ilovepdf.database.ScannerPageDao
import com.android.ilovepdf.database.mapper.ScannerDBMapper
import com.android.ilovepdf.utils.NamingUtils

class ScannerStoreImpl(
    private val scannerDocumentDao: ScannerDocumentDao,
    private val scannerPageDao: ScannerPageDao,
    private val scannerDBMapper: ScannerDBMapper,
) : ScannerStore {
    /**
     * The name is resolved against existing names first, and only then is the document mapped to
     * its DB model.
     */
    override suspend fun saveDocument(document: ScannerDocument) =
        scannerDocumentDao.saveDocument(
            getScannerDocumentWithRightName(document).let(scannerDBMapper::mapScannerDocumentToDBModel)
        )

    private fun getScannerDocumentWithRightName(document: ScannerDocument) =
        document.copy(name = NamingUtils.getRightName(document.name, scannerDocumentDao.getDocumentNames()))


    override suspend fun getDocument(documentId: String): ScannerDocument? =
        scannerDocumentDao.getDocument(documentId)
            ?.let(scannerDBMapper::mapScannerDocumentDBToDataModel)

    override suspend fun getDocumentPage(documentId: String, pageId: String): ScannerPage? =
        scannerPageDao.getScannerPage(documentId, pageId)
            ?.let(scannerDBMapper::mapScannerPageDBToScannerPageModel)

    override suspend fun saveDocumentPage(scannerPage: ScannerPage) {
        scannerPageDao.saveScannerPage(scannerDBMapper.mapScannerPageToDBModel(scannerPage))
    }

    /**
     * For each document, the page count and thumbnail are fetched separately. A null thumbnail
     * becomes an empty string.
     */
    override suspend fun getDocuments() =
        scannerDocumentDao.getDocuments().map {
            val documentPages = scannerPageDao.getScannerPagesCount(it.documentId)
            val thumbnailPath = scannerDocumentDao.getDocumentThumbnail(it.documentId)
            scannerDBMapper.mapScannerDocumentDBToDataModel(it, documentPages, thumbnailPath ?: "")
        }


    override suspend fun getDocumentPages(documentId: String): List<ScannerPage> =
        scannerPageDao.getDocumentPages(documentId).map(scannerDBMapper::mapScannerPageDBToScannerPageModel)

    override suspend fun updatePagesOrder(orders: List<PageOrderUpdate>) =
        scannerPageDao.updateOrders(orders)

    override suspend fun deletePage(pages: List<PageToDelete>) =
        scannerPageDao.deletePages(pages)

    override suspend fun deleteDocument(documentId: String) =
        scannerDocumentDao.deleteDocument(documentId)

    /**
     * Unlike renameDocument, the new page name is stored without going through NamingUtils.
     */
    override suspend fun renamePage(documentId: String, pageId: String, newName: String) =
        scannerPageDao.renamePage(documentId, pageId, newName)

    /**
     * The list of existing names also includes this document's current name.
     */
    override suspend fun renameDocument(documentId: String, newName: String) =
        scannerDocumentDao.renameDocument(documentId, NamingUtils.getRightName(newName, scannerDocumentDao.getDocumentNames()))
}
