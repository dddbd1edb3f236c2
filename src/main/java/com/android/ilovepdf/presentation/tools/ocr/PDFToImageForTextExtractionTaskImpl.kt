/*
 * Renders every page of one or more PDFs to full-quality JPEG files in the app cache and returns
 * their paths. convertPDFsToImage first opens each document to count pages, then renders all files
 * concurrently, each in batches of MAX_COROUTINES pages. Each rendered page calls a shared
 * callback that bumps a counter under a mutex and reports a percentage. A wrong password from the
 * PDF library becomes PasswordNeededException.
 */
package com.android.ilovepdf.presentation.tools.ocr

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.solsatro.ilovepdfsdk.exception.PasswordNeededException
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.exceptions.InvalidPasswordException
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PDFToImageForTextExtractionTaskImpl(
    private val context: Context
) : PDFToImageForTextExtractionTask {

    override suspend fun getTotalPagesNumberToProcess(
        paths: List<Pair<String, String?>>
    ): Int = withContext(Dispatchers.IO) {
        // Each document is opened here only to read its page count, so a bad password fails before
        // any rendering starts.
        paths.sumOf { (pdfFilePath, password) ->
            val document = openDocument(pdfFilePath, password)
            document.pageCount
        }
    }

    override suspend fun convertPDFsToImage(
        paths: List<Pair<String, String?>>,
        onProgress: (Int) -> Unit
    ): List<String> = withContext(Dispatchers.IO) {

        val totalPageCount = getTotalPagesNumberToProcess(paths)
        // Pages from all files finish on IO threads in parallel, so the increment and publish must
        // happen together under the lock to report percentages in rising order.
        val progressMutex = Mutex()
        var processedPageCount = 0

        val deferred = paths.map { (pdfFilePath, password) ->
            async {
                getPDFPagesAsImages(pdfFilePath, password) {
                    progressMutex.withLock {
                        processedPageCount++
                        publishProgress(processedPageCount, totalPageCount, onProgress)
                    }
                }
            }
        }

        // awaitAll keeps input order, so the result lists files in the given order, each with its
        // pages in page order.
        deferred.awaitAll().flatten()
    }

    private suspend fun getPDFPagesAsImages(
        path: String,
        password: String?,
        onPageProcessed: suspend () -> Unit
    ): List<String> = withContext(Dispatchers.IO) {

        val pdfFile = File(path)
        val document = openDocument(path, password)
        val outputDirectory = File(context.cacheDir, "pdf_images")
        if (!outputDirectory.exists()) outputDirectory.mkdirs()

        val result = mutableListOf<String>()
        val pageIndices = (0 until document.pageCount).toList()
        // Pages are rendered in batches to limit the number of concurrent coroutines
        val pageIndicesChunks = pageIndices.chunked(MAX_COROUTINES)

        // Each chunk is awaited before the next starts, so 45 pages run as batches of 20, 20 and
        // 5.
        pageIndicesChunks.forEach { chunk ->
            val deferred = chunk.map { pageIndex ->
                async {
                    generateImageFromPage(
                        document = document,
                        outputDirectory = outputDirectory,
                        pdfFile = pdfFile,
                        pageIndex = pageIndex,
                        onPageProcessed = onPageProcessed
                    )
                }
            }
            result.addAll(deferred.awaitAll())
        }

        result
    }

    private suspend fun generateImageFromPage(
        document: PdfDocument,
        outputDirectory: File,
        pdfFile: File,
        pageIndex: Int,
        onPageProcessed: suspend () -> Unit
    ): String {
        // The page size is used directly as pixel dimensions, so a 612 by 792 page gives a 612 by
        // 792 bitmap, with fractions truncated.
        val pageSize = document.getPageSize(pageIndex).toRect()
        val bitmap = document.renderPageToBitmap(
            context,
            pageIndex,
            pageSize.width().toInt(),
            pageSize.height().toInt()
        )
        // The unsigned hash of the absolute path keeps same-named PDFs from different folders
        // apart, while rerunning the same file overwrites its earlier images.
        val imageFile = File(
            outputDirectory,
            "page_${pdfFile.nameWithoutExtension}_${pdfFile.absolutePath.hashCode().toUInt()}_$pageIndex.jpg"
        )
        FileOutputStream(imageFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }

        // Progress is reported only after the JPEG has been written.
        onPageProcessed()

        return imageFile.absolutePath
    }

    private fun openDocument(path: String, password: String?): PdfDocument {
        try {
            val uri = Uri.fromFile(File(path))
            return PdfDocumentLoader.openDocument(context, uri, password)
        } catch (e: InvalidPasswordException) {
            // The library's password error is mapped to the SDK exception that callers handle.
            throw PasswordNeededException()
        }
    }

    private fun publishProgress(processed: Int, total: Int, onProgress: (Int) -> Unit) {
        // For example, 3 of 7 pages gives 42.86, which rounds to 43.
        val percent = (processed.toDouble() / total * 100).roundToInt()
        onProgress(percent)
    }

    companion object {
        private const val MAX_COROUTINES = 20
    }
}
