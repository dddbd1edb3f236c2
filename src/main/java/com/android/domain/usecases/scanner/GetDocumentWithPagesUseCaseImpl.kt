/*
 * Combines a document's stored record with its separately loaded pages; when no record exists, it
 * returns one with empty fields that holds only the ID and pages.
 */
package com.android.domain.usecases.scanner

import com.android.common.models.ScannerDocument
import com.android.domain.ScannerRepository

class GetDocumentWithPagesUseCaseImpl(private val repository: ScannerRepository) :
    GetDocumentWithPagesUseCase {
    override suspend fun execute(documentId: String): ScannerDocument {
        val pages = repository.getDocumentPages(documentId)
        val scanDoc = repository.getDocument(documentId) ?: return ScannerDocument(
            documentId,
            "",
            0L,
            "",
            pages = pages
        )
        return scanDoc.copy(pages = pages)
    }
}
