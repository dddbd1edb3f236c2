/*
 * Deletes chosen pages from a scanned document in two phases: first their image files on disk,
 * then the stored pages, after which the document is removed if it is empty or its remaining pages
 * are renumbered.
 */
package com.android.domain.usecases.scanner

import com.android.common.models.PageOrderUpdate
import com.android.common.models.PageToDelete
import com.android.common.models.ScannerPage
import com.android.domain.FilesRepository
import com.android.domain.ScannerRepository

class DeletePagesFromDocumentUseCaseImpl(
    private val fileRepository: FilesRepository,
    private val scannerRepository: ScannerRepository,
) : DeletePagesFromDocumentUseCase {

    override suspend fun execute(pagesToDelete: List<PageToDelete>) {
        if (pagesToDelete.isEmpty()) return

        // The document is taken from the first entry, and image files are looked up only among
        // that document's pages.
        val documentId = pagesToDelete.first().documentId
        val document = scannerRepository.getDocument(documentId) ?: return

        // Files are deleted first, while the stored pages still hold each page's image paths.
        deletePagesFromDirectory(scannerRepository.getDocumentPages(documentId), pagesToDelete)

        deletePagesFromStore(document.documentId, pagesToDelete)
    }

    private suspend fun deletePagesFromDirectory(
        pages: List<ScannerPage>,
        pagesToDelete: List<PageToDelete>
    ) {
        // Each matched page yields its enhanced and original paths, and IDs with no stored page
        // add nothing, so two matched pages give four paths.
        val pathsToDelete = pagesToDelete.flatMap { item ->
            pages.find { it.pageId == item.pageId }?.let { page ->
                listOf(page.enhancedPagePath, page.originalPagePath)
            } ?: emptyList()
        }

        fileRepository.deleteFiles(pathsToDelete)
    }

    private suspend fun deletePagesFromStore(
        documentId: String,
        pagesToDelete: List<PageToDelete>
    ) {
        scannerRepository.deletePage(pagesToDelete)

        // Read again after the deletion so that only surviving pages are renumbered.
        val remainingPages = scannerRepository.getDocumentPages(documentId)

        if (remainingPages.isEmpty()) {
            scannerRepository.deleteDocument(documentId)
        } else {
            // Orders restart at 1 in the sequence the repository returns, so three survivors get
            // 1, 2 and 3.
            val updateList = remainingPages.mapIndexed { index, page ->
                PageOrderUpdate(
                    documentId = page.documentId,
                    pageId = page.pageId,
                    newOrder = index + 1
                )
            }
            scannerRepository.updatePagesOrder(updateList)
        }
    }
}
