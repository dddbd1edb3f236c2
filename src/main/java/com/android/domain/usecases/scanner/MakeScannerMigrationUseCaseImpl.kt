/*
 * Migrates scans from the old scanner folder into current storage. Each subfolder becomes a new
 * document with its own directory and repository record. Each JPG inside becomes a page copied
 * into that directory. The migrated flag is set only after all entries are handled.
 */
package com.android.domain.usecases.scanner

import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.domain.AppManager
import com.android.domain.PathsProvider
import com.android.domain.ScannerRepository
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException

class MakeScannerMigrationUseCaseImpl(
    private val repository: ScannerRepository,
    private val pathsProvider: PathsProvider,
    private val appManager: AppManager,
) : MakeScannerMigrationUseCase {

    override suspend fun execute() {
        val oldScannerDir = File(pathsProvider.getOldScannerPath())
        // list() gives null when the folder is missing; that and an empty folder both return
        // without marking migration done.
        if ((oldScannerDir.list() ?: emptyArray()).isEmpty())
            return

        oldScannerDir.listFiles()!!.forEach { handleFile(it) }
        appManager.markScannerMigrated()
    }

    private suspend fun handleFile(file: File) {
        // Loose top-level files are skipped; only folders become documents.
        if (!file.isDirectory) return
        val document = createDocument(file)
        // Page order starts at 1
        file.listFiles { f -> f.isFile && f.extension == "jpg" }
            ?.onEachIndexed { index, pageFile -> savePage(document, pageFile, index + 1) }
    }

    private suspend fun createDocument(file: File): ScannerDocument {
        // The creation date is read from this new directory after mkdir, not from the old folder.
        val path = File(pathsProvider.getScannerPath() + File.separator + file.nameWithoutExtension).apply {
            mkdir()
        }
        return ScannerDocument(
            documentId = UUID.randomUUID().toString(),
            name = file.nameWithoutExtension,
            creationDate = path.lastModified(),
            path = path.path,
        ).also {
            // Saved before any page, so pages refer to an existing document record.
            repository.saveDocument(it)
        }
    }

    private suspend fun savePage(
        document: ScannerDocument,
        pageFile: File,
        pageOrder: Int
    ) {
        try {
            val pageId = UUID.randomUUID().toString()
            // The source image is copied twice under two suffixed names, overwriting earlier
            // copies: scan1.jpg yields scan1_original.jpg and scan1_final.jpg.
            val finalImage = File(document.path + File.separator + pageFile.nameWithoutExtension + "_original.jpg")
            val originalImage = File(document.path + File.separator + pageFile.nameWithoutExtension + "_final.jpg")
            pageFile.copyRecursively(File(finalImage.path), overwrite = true)
            pageFile.copyRecursively(File(originalImage.path), overwrite = true)

            if (repository.getDocumentPage(document.documentId, pageId) == null) {
                ScannerPage(
                    documentId = document.documentId,
                    pageId = pageId,
                    order = pageOrder,
                    originalPagePath = originalImage.path,
                    enhancedPagePath = finalImage.path,
                    creationDate = pageFile.lastModified()
                ).let {
                    repository.saveDocumentPage(it)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops; any other failure skips just this
            // page.
            throw e
        } catch (e: Exception) {}
    }
}
