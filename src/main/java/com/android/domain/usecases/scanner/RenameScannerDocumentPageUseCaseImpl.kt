/*
 * Renames a page by passing the document id, page id and new name straight to the repository.
 */
package com.android.domain.usecases.scanner

import com.android.domain.ScannerRepository

class RenameScannerDocumentPageUseCaseImpl(
    private val repository: ScannerRepository
) : RenameScannerDocumentPageUseCase {

    override suspend fun execute(documentId: String, pageId: String, newName: String) {
        repository.renamePage(documentId, pageId, newName)
    }
}
