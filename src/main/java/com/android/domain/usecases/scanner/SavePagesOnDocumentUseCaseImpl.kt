/*
 * Registers a scanned document and its pages in the repository, using the image files found in a
 * save directory. execute first loads the document record, or creates it from the directory's
 * timestamp. It then lists the directory, pairs "_original.jpg" and "_final.jpg" files that share
 * a prefix, and sorts the pairs. Each pair is saved as a page with a 1-based order. Pages whose id
 * already exists are skipped, so a second run only adds new pages.
 */
package com.android.domain.usecases.scanner

import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.domain.ScannerRepository
import java.io.File

class SavePagesOnDocumentUseCaseImpl(
    private val repository: ScannerRepository
) : SavePagesOnDocumentUseCase {

    override suspend fun execute(documentId: String, documentName: String, saveDirectoryPath: String) {
        getDocument(documentId, documentName, saveDirectoryPath)
        // listFiles returns null when the path is missing or is not a directory, so no pages are
        // saved in that case.
        val files = File(saveDirectoryPath).listFiles()?.map { it.path } ?: emptyList()
        val pagesPaired = getPairedPages(files)
        // Order follows the sorted pair list; a pair without an original has "" first and sorts
        // before all the others.
        pagesPaired.forEachIndexed { index, pair ->
            saveDocumentPage(documentId, documentName, pair.first, pair.second, index + 1)
        }
    }

    private suspend fun saveDocumentPage(
        documentId: String,
        documentName: String,
        originalPath: String,
        enhancedPath: String,
        order: Int
    ) {
        // Falls back to the enhanced file when there is no original; the page id is the name up to
        // its first underscore, e.g. "p1_original.jpg" gives "p1".
        val originalFile = File(originalPath.ifEmpty { enhancedPath })
        val name = originalFile.nameWithoutExtension.substringBefore("_")
        val existPage = repository.getDocumentPage(documentId, name)
        // Una página que ya existe no se sobrescribe
        if (existPage != null) return
        val newPage = ScannerPage(
            documentId = documentId,
            pageId = name,
            order = order,
            enhancedPagePath = enhancedPath,
            originalPagePath = originalPath,
            creationDate = originalFile.lastModified()
        )
        repository.saveDocumentPage(newPage)
    }

    private suspend fun getDocument(
        documentId: String,
        documentName: String,
        saveDirectoryPath: String
    ): ScannerDocument =
        repository.getDocument(documentId) ?: createDocument(
            documentId, documentName, saveDirectoryPath
        )

    private suspend fun createDocument(
        documentId: String,
        documentName: String,
        saveDirectoryPath: String
    ): ScannerDocument {
        val file = File(saveDirectoryPath)
        val newDocument = ScannerDocument(
            documentId = documentId,
            name = documentName,
            creationDate = file.lastModified(),
            path = saveDirectoryPath
        )
        repository.saveDocument(newDocument)
        return newDocument
    }

    /**
     * Keys are full paths cut at the last underscore, so "/d/p1_original.jpg" and
     * "/d/p1_final.jpg" merge under "/d/p1"; other suffixes are ignored, and a missing side stays
     * "".
     */
    private fun getPairedPages(paths: List<String>): List<Pair<String, String>> =
        paths.fold(mutableMapOf<String, Pair<String, String>>()) { acc, path ->
            val lastUnderscore = path.lastIndexOf("_")
            // Paths without an underscore are skipped, because substring(0, -1) throws.
            if (lastUnderscore < 0) return@fold acc
            val name = path.substring(0, lastUnderscore)
            val suffix = path.substring(lastUnderscore + 1)

            when (suffix) {
                "original.jpg" -> acc[name] = path to (acc[name]?.second ?: "")
                "final.jpg" -> acc[name] = (acc[name]?.first ?: "") to path
            }

            acc
        }.values.toList().sortedBy { it.first }
}
