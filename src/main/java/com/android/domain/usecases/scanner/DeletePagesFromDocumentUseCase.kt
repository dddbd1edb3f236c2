package com.android.domain.usecases.scanner

import com.android.common.models.PageToDelete

/**
 * Use Case for deleting pages from a scanned document.
 *
 * This use case encapsulates the logic for removing one or more pages from
 * a [com.android.common.models.ScannerDocument]. It deletes the corresponding
 * image files and removes the pages from the store, deleting the document
 * when no pages remain or renumbering the remaining pages otherwise.
 */
interface DeletePagesFromDocumentUseCase {

    /**
     * Executes the deletion of specified pages.
     *
     * Does nothing if the list is empty or the document of the first page is not found.
     *
     * @param pagesToDelete The list of [PageToDelete] objects identifying the pages to be removed,
     * including the document ID and page ID.
     */
    suspend fun execute(pagesToDelete: List<PageToDelete>)
}
