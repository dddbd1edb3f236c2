package com.android.domain.usecases.scanner

/**
 * Use case responsible for discarding a scanned page by removing its corresponding files from storage.
 */
interface DiscardScannerPageUseCase {

    /**
     * Executes the action to delete the files associated with a discarded page.
     * This method receives a list of paths to the page's image files
     * and deletes them from the file system.
     *
     * @param pagePaths A list of String file paths to the page's image files.
     */
    suspend fun execute(pagePaths: List<String>)
}
