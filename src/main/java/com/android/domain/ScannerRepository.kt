/*
 * Declares suspending storage of ScannerDocument values and their ScannerPage entries. Documents
 * are addressed by document id, and pages by document id and page id together.
 */
package com.android.domain

import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage

interface ScannerRepository {

    suspend fun saveDocument(document: ScannerDocument)

    suspend fun saveDocumentPage(scannerPage: ScannerPage)

    suspend fun getDocument(documentId: String): ScannerDocument?

    suspend fun getDocumentPages(documentId: String): List<ScannerPage>

    /**
     * Needs both ids, so a page is looked up within its document; the result is nullable.
     */
    suspend fun getDocumentPage(documentId: String, pageId: String): ScannerPage?

    suspend fun getDocuments(): List<ScannerDocument>

    suspend fun deleteDocument(documentId: String)

    /**
     * Batch calls: deletion takes a list of PageToDelete and reordering takes a list of
     * PageOrderUpdate, rather than single ids.
     */
    suspend fun deletePage(pages: List<PageToDelete>)

    suspend fun updatePagesOrder(orders: List<PageOrderUpdate>)

    suspend fun renameDocument(documentId: String, newName: String)

    suspend fun renamePage(documentId: String, pageId: String, newName: String)
}
