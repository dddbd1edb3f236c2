/*
 * Turns a list of PDF and image files into OCR-processed PDFs through the iLovePdf SDK and reports
 * the outcome as a flow of events. Each input that is not a PDF is rendered concurrently into a
 * single-page PDF in the cache folder "images_pdf". When merge is set, all resulting PDFs are
 * joined into one file there as well. The path list is then sent as a pdf-to-office task
 * converting to PDF, and the SDK's results are mapped to Completed, OnError and Progress events.
 */
package com.android.ilovepdf.presentation.tools.ocr

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.android.data.utils.FileNameUtil
import com.solsatro.ilovepdfsdk.params.Office
import com.solsatro.ilovepdfsdk.params.PdfToOfficeParams
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.solsatro.ilovepdfsdk.sdk.ILovePdfSDK
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.processor.NewPage
import com.pspdfkit.document.processor.PageImage
import com.pspdfkit.document.processor.PagePosition
import com.pspdfkit.document.processor.PdfProcessor
import com.pspdfkit.document.processor.PdfProcessorTask
import com.pspdfkit.utils.Size
import java.io.File
import java.util.Date
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class GeneratePDFWithOCRTaskImpl(
    private val context: Context,
    private val iLovePdfSDK: ILovePdfSDK,
    private val fileNameUtil: FileNameUtil
) : GeneratePDFWithOCRTask {
    /**
     * Shared by every image conversion on this instance, so concurrent calls to getImageAsPDF take
     * turns at naming and writing.
     */
    private val mutex = Mutex()

    override suspend fun generatePDFsWithOCR(
        paths: List<String>,
        languages: List<String>,
        downloadPath: String?,
        merge: Boolean,
        outputFileName: String?
    ): Flow<GeneratePDFWithOCRTask.Event> = flow {
        // Runs inside the flow builder, so no conversion starts until the flow is collected, and
        // exceptions thrown here reach the collector rather than becoming OnError events.
        val pdfPaths = getPathsWithImagesConvertedToPDF(paths, merge)
        val pdfParams = PdfToOfficeParams(languages.toMutableList(), null, pdfPaths).apply {
            this.convertTo = Office.PDF
            this.downloadPath = downloadPath
            // A null name leaves outputFilename at whatever value the params object already holds.
            outputFileName?.let { this.outputFilename = it }
        }
        val flow = iLovePdfSDK.pdfToOffice(pdfParams)
        flow.collect {
            // TaskResult kinds not matched below emit nothing.
            when (it) {
                is TaskResult.DownloadedPath -> emit(GeneratePDFWithOCRTask.Event.Completed(it.path))
                is TaskResult.Error -> {
                    emit(GeneratePDFWithOCRTask.Event.OnError(it.exception))
                }

                is TaskResult.TaskProgress -> {
                    emit(GeneratePDFWithOCRTask.Event.Progress(it.progress))
                }

                else -> {
                }
            }
        }

    }

    private suspend fun getPathsWithImagesConvertedToPDF(
        initialPaths: List<String>,
        merge: Boolean
    ): List<String> {
        return coroutineScope {
            // The suffix check ignores case, so "A.PDF" passes through unchanged while "scan.png",
            // like any other path, is treated as an image and converted.
            val jobs = initialPaths.mapIndexed { index, it ->
                if (it.endsWith(".pdf", ignoreCase = true))
                    async {
                        listOf(it)
                    }
                else
                    async {
                        listOf(getImageAsPDF(it, index))
                    }
            }
            // Awaiting the jobs in list order keeps the output in input order, whatever order the
            // conversions finish in.
            val converted = jobs.map { it.await() }.flatten()
            return@coroutineScope if (merge) listOf(mergePDFs(converted)) else converted
        }
    }

    private suspend fun getImageAsPDF(path: String, position: Int): String {
        val fileWithData = File(path)
        val tempFolder = File(context.cacheDir, "images_pdf")
        if (!tempFolder.exists()) {
            tempFolder.mkdirs()
        }
        val bitmap =
            BitmapFactory.decodeFile(path)
        // The page takes the bitmap's pixel size, so a 3000x4000 image yields a 3000x4000 page.
        val pageSize = Size(bitmap.width, bitmap.height)
        val pageImage =
            PageImage(bitmap, PagePosition.CENTER)
        pageImage.jpegQuality = 100
        val emptyPage = NewPage.emptyPage(pageSize).withPageItem(pageImage).build()
        val processorTask = PdfProcessorTask.newPage(emptyPage)
        // Serialized so parallel conversions do not pick the same output file name
        mutex.withLock {
            val file = File(
                tempFolder,
                "${fileWithData.nameWithoutExtension}.pdf"
            )
            val finalFile = fileNameUtil.getFileWithRightName(file)
            PdfProcessor.processDocument(processorTask, finalFile)
            return finalFile.path
        }
    }

    private fun mergePDFs(paths: List<String>): String {
        val pdfDocuments: List<PdfDocument> =
            paths.map { PdfDocumentLoader.openDocument(context, Uri.fromFile(File(it))) }
        // Counts the pages appended so far so each page goes after the previous ones; documents
        // with 3 and 2 pages fill positions 0 through 4.
        var globalPosition = 0
        val processorTask = PdfProcessorTask.empty()
        pdfDocuments.forEach { it ->
            for (i in 0 until it.pageCount) {
                processorTask.addNewPage(
                    NewPage.fromPage(it, i).build(),
                    globalPosition
                )
                globalPosition++
            }
        }
        val tempFolder = File(context.cacheDir, "images_pdf")
        if (!tempFolder.exists()) {
            tempFolder.mkdirs()
        }
        val file = File(
            tempFolder.path,
            "${Date().time}.pdf"
        )
        PdfProcessor.processDocument(processorTask, file)
        return file.path
    }
}
