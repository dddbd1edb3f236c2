/*
 * Crops pages of a PDF by setting new page boxes through the PDF library and writing the result to
 * a file. cropPdf validates each requested box against the page's MediaBox, records it on a
 * processor task, and then runs the task through processDocument. That step either blocks
 * synchronously or subscribes to progress and reports percentages. When the output path is the
 * input file itself, the result goes to a temporary sibling file first. validateProcessedPdf
 * renders it against the source, and only then is it renamed over the original.
 */
package com.android.ilovepdf.presentation.tools.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.system.Os
import com.android.ilovepdf.extensions.toCropPdfPageBox
import com.pspdfkit.configuration.rendering.PageRenderConfiguration
import com.pspdfkit.document.PdfBox
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.processor.PdfProcessor
import com.pspdfkit.document.processor.PdfProcessorTask
import java.io.File
import java.util.UUID

/**
 * PSPDFKit-backed crop implementation.
 *
 * Processing blocks the calling thread, so this must run on a background thread.
 */
class CropPdfManagerImpl(private val context: Context) : CropPdfManager {

    override suspend fun cropPdf(
        inputPath: String,
        outputPath: String,
        pageCrops: Map<Int, CropPdfPageBox>,
        password: String?,
        fitMediaBoxToCrop: Boolean,
        onProgress: ((Int) -> Unit)?
    ) {
        // An empty map is rejected before any file is opened.
        require(pageCrops.isNotEmpty()) { "At least one page crop must be provided" }

        val inputFile = File(inputPath)
        // The file is checked before loading, so a missing input fails with an
        // IllegalArgumentException naming the path.
        require(inputFile.exists() && inputFile.isFile) {
            "Input PDF does not exist: $inputPath"
        }

        val document = PdfDocumentLoader.openDocument(
            context,
            Uri.fromFile(inputFile),
            password
        )
        val pageCount = document.pageCount
        val task = PdfProcessorTask.fromDocument(document)

        pageCrops.forEach { (pageIndex, cropBox) ->
            require(pageIndex in 0 until pageCount) {
                "Page index $pageIndex is out of range for a $pageCount-page PDF"
            }
            // Strict comparisons reject zero-size boxes, so left=10 with right=10 fails.
            require(cropBox.left < cropBox.right && cropBox.bottom < cropBox.top) {
                "Crop rectangle must have positive width and height for page index $pageIndex"
            }

            val mediaBox = document.getPageBox(pageIndex, PdfBox.MEDIA_BOX).toCropPdfPageBox()
            // Example: with a MediaBox right edge of 612, a crop right of 612.005 passes and
            // 612.02 fails, which absorbs float rounding at the page edge.
            require(
                cropBox.left >= mediaBox.left - CROP_BOX_BOUNDS_TOLERANCE &&
                    cropBox.bottom >= mediaBox.bottom - CROP_BOX_BOUNDS_TOLERANCE &&
                    cropBox.right <= mediaBox.right + CROP_BOX_BOUNDS_TOLERANCE &&
                    cropBox.top <= mediaBox.top + CROP_BOX_BOUNDS_TOLERANCE
            ) {
                "Crop rectangle is outside the MediaBox for page ${pageIndex + 1}"
            }

            val cropRect = cropBox.toRectF()
            // The task only records the boxes; nothing is written until processDocument runs.
            task.setPageBox(pageIndex, PdfBox.CROP_BOX, cropRect)
            if (fitMediaBoxToCrop) {
                // Shrinking the MediaBox as well makes the page size itself equal to the crop,
                // instead of only hiding the area outside it.
                task.setPageBox(pageIndex, PdfBox.MEDIA_BOX, cropRect)
            }
        }

        // Both paths are made canonical, so different spellings of the same file, such as
        // "./x/../x/a.pdf", are detected as in-place processing.
        val outputFile = File(outputPath).canonicalFile
        val isInPlaceProcessing = outputFile == inputFile.canonicalFile
        val outputDir = outputFile.parentFile
            ?: error("Output path has no parent directory: $outputPath")
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            error("Could not create output directory: ${outputDir.absolutePath}")
        }
        // In-place output goes to a file such as "a.crop-<uuid>.pdf" in the same directory, so the
        // source stays intact while it is still being read. The later rename also stays within one
        // directory.
        val processingFile = if (isInPlaceProcessing) {
            File(outputDir, "${outputFile.nameWithoutExtension}.crop-${UUID.randomUUID()}.pdf")
        } else {
            outputFile
        }

        try {
            processDocument(task, processingFile, onProgress)

            // A missing or zero-length result is treated as a failure, even if the processor
            // raised no error.
            if (!processingFile.isFile || processingFile.length() <= 0L) {
                error("Crop processing did not produce an output PDF")
            }

            if (isInPlaceProcessing) {
                // Only in-place runs are validated, because only they replace the source.
                validateProcessedPdf(
                    outputFile = processingFile,
                    expectedPageCount = pageCount,
                    password = password,
                    sourceDocument = document,
                    croppedPageIndices = pageCrops.keys
                )
                // A POSIX rename replaces the existing target in one step. A failure throws
                // ErrnoException and leaves the original untouched.
                Os.rename(processingFile.absolutePath, outputFile.absolutePath)
            }
        } finally {
            // The temp file is removed after a failed validation or rename. After a successful
            // rename the temp path no longer exists, so nothing is deleted.
            if (isInPlaceProcessing && processingFile.exists()) {
                processingFile.delete()
            }
        }
    }

    private fun processDocument(
        task: PdfProcessorTask,
        outputFile: File,
        onProgress: ((Int) -> Unit)?
    ) {
        if (onProgress == null) {
            PdfProcessor.processDocument(task, outputFile)
            return
        }

        var processingError: Throwable? = null
        // blockingSubscribe keeps the caller waiting until processing ends. A stored error is
        // rethrown afterwards, so callers see failures as they would on the synchronous path.
        PdfProcessor.processDocumentAsync(task, outputFile)
            .blockingSubscribe(
                { progress ->
                    if (progress.totalPages > 0) {
                        // The multiplication uses Long to avoid overflow. Example: 3 of 8 pages
                        // gives 300/8 = 37 percent. Events with zero total pages are skipped to
                        // avoid dividing by zero.
                        val percent = ((progress.pagesProcessed * 100L) / progress.totalPages)
                            .toInt()
                            .coerceIn(0, 100)
                        onProgress(percent)
                    }
                },
                { error ->
                    processingError = error
                }
            )

        processingError?.let { throw it }
    }

    private fun validateProcessedPdf(
        outputFile: File,
        expectedPageCount: Int,
        password: String?,
        sourceDocument: PdfDocument,
        croppedPageIndices: Set<Int>
    ) {
        val processedDocument = PdfDocumentLoader.openDocument(
            context,
            Uri.fromFile(outputFile),
            password
        )

        check(processedDocument.pageCount == expectedPageCount) {
            "Crop processing changed the PDF page count"
        }

        val renderConfig = PageRenderConfiguration.Builder().build()
        var anySourceContent = false
        var anyOutputContent = false
        for (pageIndex in 0 until processedDocument.pageCount) {
            val mediaBox = processedDocument.getPageBox(pageIndex, PdfBox.MEDIA_BOX)
            val cropBox = processedDocument.getPageBox(pageIndex, PdfBox.CROP_BOX)
            // min/max makes the check independent of which edge holds the larger coordinate, so
            // only zero-width or zero-height boxes fail.
            check(
                minOf(mediaBox.left, mediaBox.right) < maxOf(mediaBox.left, mediaBox.right) &&
                    minOf(mediaBox.top, mediaBox.bottom) < maxOf(mediaBox.top, mediaBox.bottom) &&
                    minOf(cropBox.left, cropBox.right) < maxOf(cropBox.left, cropBox.right) &&
                    minOf(cropBox.top, cropBox.bottom) < maxOf(cropBox.top, cropBox.bottom)
            ) {
                "Crop processing produced an invalid page box on page ${pageIndex + 1}"
            }

            var sourceBitmap: Bitmap? = null
            var processedBitmap: Bitmap? = null
            try {
                // Source and output pages are both rendered at 128×128, which is enough to tell
                // blank from non-blank.
                sourceBitmap = sourceDocument.renderPageToBitmap(
                    context,
                    pageIndex,
                    OUTPUT_VALIDATION_RENDER_SIZE,
                    OUTPUT_VALIDATION_RENDER_SIZE,
                    renderConfig
                )
                processedBitmap = processedDocument.renderPageToBitmap(
                    context,
                    pageIndex,
                    OUTPUT_VALIDATION_RENDER_SIZE,
                    OUTPUT_VALIDATION_RENDER_SIZE,
                    renderConfig
                )

                val sourceHasContent = sourceBitmap?.hasVisibleContent() == true
                val processedHasContent = processedBitmap?.hasVisibleContent() == true
                anySourceContent = anySourceContent || sourceHasContent
                anyOutputContent = anyOutputContent || processedHasContent

                // Cropped pages may legitimately become blank. An uncropped page that had content
                // must still show some.
                check(pageIndex in croppedPageIndices || !sourceHasContent || processedHasContent) {
                    "Crop processing made unchanged page ${pageIndex + 1} blank"
                }
            } finally {
                // Recycling in finally frees the bitmap memory even when a check throws.
                sourceBitmap?.recycle()
                processedBitmap?.recycle()
            }
        }

        // If any source page rendered content, at least one output page must also have content.
        check(!anySourceContent || anyOutputContent) {
            "Crop processing made the entire PDF blank"
        }
    }

    private fun Bitmap.hasVisibleContent(): Boolean {
        val pixels = IntArray(width * height)
        getPixels(pixels, 0, width, 0, 0, width, height)
        // A pixel counts as visible when it is not fully transparent and at least one channel is
        // below 250. So (252,252,252) counts as background, while (249,255,255) counts as content.
        return pixels.any { color ->
            Color.alpha(color) > 0 &&
                (
                    Color.red(color) < VISIBLE_PIXEL_THRESHOLD ||
                        Color.green(color) < VISIBLE_PIXEL_THRESHOLD ||
                        Color.blue(color) < VISIBLE_PIXEL_THRESHOLD
                    )
        }
    }

    private companion object {
        const val CROP_BOX_BOUNDS_TOLERANCE = 0.01f
        const val OUTPUT_VALIDATION_RENDER_SIZE = 128
        const val VISIBLE_PIXEL_THRESHOLD = 250
    }
}
