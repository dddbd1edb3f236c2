/*
 * Renames a document by passing its id and the new name directly to the repository.
 */
package com.android.domain.usecases.scanner

import com.android.domain.ScannerRepository

class RenameScannerDocumentUseCaseImpl(
    private val scannerRepository: ScannerRepository
) : RenameScannerDocumentUseCase {

    override suspend fun execute(documentId: String, newName: String) {
        scannerRepository.renameDocument(documentId, newName)
    }
}
