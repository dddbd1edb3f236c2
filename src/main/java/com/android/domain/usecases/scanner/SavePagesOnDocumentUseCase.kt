/*
 * Contract for saving a named document's pages into a given directory.
 */
package com.android.domain.usecases.scanner

interface SavePagesOnDocumentUseCase {
    suspend fun execute(documentId: String, documentName: String, saveDirectoryPath: String)
}
