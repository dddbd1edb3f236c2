/*
 * Contract for giving a scanner document, found by id, a new name.
 */
package com.android.domain.usecases.scanner

interface RenameScannerDocumentUseCase {
    suspend fun execute(documentId: String, newName: String)
}
