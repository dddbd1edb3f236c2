/*
 * Stores scanned documents and their pages. Every page lookup and rename names its document id, so
 * a page is identified by the pair of document id and page id. Deletes and reorders take batches
 * of PageToDelete and PageOrderUpdate, and single lookups return null when nothing matches.
 */
package com.android.data

import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage

interface ScannerStore {

    suspend fun saveDocument(document: ScannerDocument)
    suspend fun saveDocumentPage(scannerPage: ScannerPage)
    suspend fun getDocuments(): List<ScannerDocument>
    suspend fun getDocumentPages(documentId: String): List<ScannerPage>

    suspend fun getDocumentPage(documentId: String, pageId: String): ScannerPage?
    suspend fun getDocument(documentId: String): ScannerDocument?
    suspend fun deletePage(pages: List<PageToDelete>)
    suspend fun updatePagesOrder(orders: List<PageOrderUpdate>)
    suspend fun deleteDocument(documentId: String)
    suspend fun renameDocument(documentId: String, newName: String)
    suspend fun renamePage(documentId: String, pageId: String, newName: String)
}
