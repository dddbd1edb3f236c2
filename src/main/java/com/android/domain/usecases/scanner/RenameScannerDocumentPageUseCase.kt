/*
 * Contract for renaming a single page inside a given document.
 */
package com.android.domain.usecases.scanner

interface RenameScannerDocumentPageUseCase {
    suspend fun execute(documentId: String, pageId: String, newName: String)
}
