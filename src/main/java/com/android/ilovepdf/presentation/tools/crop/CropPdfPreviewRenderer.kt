/*
 * Opens a PDF into a preview session and renders its pages as cached JPEG images for the crop
 * tool. openSession loads the document, checks each page's boxes and rotation, and sizes a preview
 * image per page. It also creates a unique cache directory that it owns. renderPage and
 * releaseSession share the session's mutex, so renders and teardown run one at a time and no
 * render runs after close. When a page's CropBox differs from its MediaBox, getRenderDocument
 * writes a full-page copy once and uses it for all later renders.
 */
package com.android.ilovepdf.presentation.tools.crop

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.android.ilovepdf.extensions.intersection
import com.android.ilovepdf.extensions.matches
import com.android.ilovepdf.extensions.toCropPdfPageBox
import com.pspdfkit.configuration.rendering.PageRenderConfiguration
import com.pspdfkit.document.PdfBox
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.PdfDocumentLoader
import com.pspdfkit.document.processor.PdfProcessor
import com.pspdfkit.document.processor.PdfProcessorTask
import java.io.File
import java.util.UUID
import kotlin.collections.getOrNull
import kotlin.io.deleteRecursively
import kotlin.io.use
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The context supplies the cache directory and is passed to the PDF library for loading and
 * rendering.
 */
class CropPdfPreviewRenderer(private val context: Context) {

    suspend fun openSession(
        inputPath: String,
        password: String?,
    ): CropPdfPreviewSession = withContext(Dispatchers.IO) {
        // Cancellation is checked before any file work, so a cancelled call creates no directory.
        coroutineContext.ensureActive()
        val inputFile = File(inputPath)
        require(inputFile.exists() && inputFile.isFile) { "Input PDF does not exist: $inputPath" }

        // A random UUID gives each session its own folder. If mkdirs returns false, for example
        // because the folder already exists, the call fails instead of sharing it.
        val directory = File(context.cacheDir, "crop_pdf_previews/${UUID.randomUUID()}")
            .takeIf { it.mkdirs() }
            ?: error("Could not create PDF preview directory")

        // Any failure below, including cancellation or a bad page, deletes the new directory and
        // rethrows, so a failed open leaves nothing in the cache.
        try {
            val document = PdfDocumentLoader.openDocument(context, Uri.fromFile(inputFile), password)
            val pages = buildList(document.pageCount) {
                for (pageIndex in 0 until document.pageCount) {
                    val mediaBox = document.getPageBox(pageIndex, PdfBox.MEDIA_BOX).toCropPdfPageBox()
                    val rawCropBox = document.getPageBox(pageIndex, PdfBox.CROP_BOX).toCropPdfPageBox()
                    // A MediaBox with no positive width or height is rejected, because preview
                    // sizes are divided by its longest side.
                    require(mediaBox.left < mediaBox.right && mediaBox.bottom < mediaBox.top) {
                        "Invalid MediaBox for PDF page ${pageIndex + 1}"
                    }
                    // The initial crop is limited to the visible part of the MediaBox.
                    val cropBox = rawCropBox.intersection(mediaBox) ?: mediaBox
                    val pageWidth = mediaBox.right - mediaBox.left
                    val pageHeight = mediaBox.top - mediaBox.bottom
                    require(pageWidth > 0f && pageHeight > 0f) {
                        "Invalid size for PDF page ${pageIndex + 1}"
                    }
                    // Normalizes the rotation into 0 to 359, so negative values work: -90 gives
                    // -90 + 360 = 270, then 270 % 360 = 270.
                    val rotation = ((document.getPageRotation(pageIndex) % 360) + 360) % 360
                    require(rotation % 90 == 0) { "Unsupported rotation for PDF page ${pageIndex + 1}: $rotation" }
                    // At 90 or 270 degrees the image's width and height swap. A 612x792 page
                    // becomes 792x612.
                    val rotatedDimensions = rotation == 90 || rotation == 270
                    val baseWidth = if (rotatedDimensions) pageHeight else pageWidth
                    val baseHeight = if (rotatedDimensions) pageWidth else pageHeight
                    // Shrinks the page so its longest side is at most 1600 pixels and never
                    // enlarges it. For a 2000x1000 page the scale is min(1, 1600/2000) = 0.8,
                    // giving 1600x800. A 612x792 page keeps scale 1.
                    val previewScale = min(
                        1f,
                        PREVIEW_MAX_SIDE / max(baseWidth, baseHeight),
                    )

                    // coerceAtLeast(1) keeps very thin pages renderable. On a 1x5000 page the
                    // width becomes 0.32 and would round to 0 without it.
                    add(
                        CropPdfPageMetadata(
                            index = pageIndex,
                            mediaBox = mediaBox,
                            initialCropBox = cropBox,
                            imageWidth = (baseWidth * previewScale).roundToInt().coerceAtLeast(1),
                            imageHeight = (baseHeight * previewScale).roundToInt().coerceAtLeast(1),
                            rotation = rotation,
                        ),
                    )
                }
            }

            coroutineContext.ensureActive()
            require(pages.isNotEmpty()) { "The selected PDF has no pages" }
            CropPdfPreviewSession(
                pages = pages,
                directory = directory,
                sourceDocument = document,
                password = password,
            )
        } catch (throwable: Throwable) {
            directory.deleteRecursively()
            throw throwable
        }
    }

    /**
     * Renders one page as a full-page raster and saves it as a cached JPEG in the session directory.
     */
    suspend fun renderPage(
        session: CropPdfPreviewSession,
        pageIndex: Int,
    ): CropPdfRenderedPage = withContext(Dispatchers.IO) {
        // The mutex keeps releaseSession from deleting the directory or documents in the middle of
        // a render. Checking isClosed inside the lock means no render starts after release.
        session.renderMutex.withLock {
            check(!session.isClosed) { "PDF preview session is closed" }
            val page = session.pages.getOrNull(pageIndex)
                ?: error("Page index $pageIndex is out of range")
            val document = getRenderDocument(session, page)
            val bitmap = document.renderPageToBitmap(
                context,
                pageIndex,
                page.imageWidth,
                page.imageHeight,
                PageRenderConfiguration.Builder().build(),
            ) ?: error("Could not render PDF page ${pageIndex + 1}")

            // The file name depends only on the page index, so rendering the same page again
            // overwrites its earlier image.
            val imageFile = File(session.directory, "page_$pageIndex.jpg")
            try {
                coroutineContext.ensureActive()
                imageFile.outputStream().use { stream ->
                    check(bitmap.compress(Bitmap.CompressFormat.JPEG, PREVIEW_JPEG_QUALITY, stream)) {
                        "Could not save preview for PDF page ${pageIndex + 1}"
                    }
                }
                // A cancellation after the write still throws. The catch then deletes the
                // half-used image, so a cancelled render returns nothing and leaves no file.
                coroutineContext.ensureActive()
                CropPdfRenderedPage(
                    index = pageIndex,
                    imagePath = imageFile.absolutePath,
                    imageWidth = page.imageWidth,
                    imageHeight = page.imageHeight,
                )
            } catch (throwable: Throwable) {
                imageFile.delete()
                throw throwable
            } finally {
                // The bitmap is recycled on both success and failure. Callers get only the JPEG
                // path.
                bitmap.recycle()
            }
        }
    }

    suspend fun releaseSession(session: CropPdfPreviewSession) {
        withContext(Dispatchers.IO) {
            session.renderMutex.withLock {
                // A second release does nothing, so calling it twice is harmless.
                if (session.isClosed) return@withLock
                session.isClosed = true
                session.sourceDocument = null
                session.renderDocument = null
                // This removes the page JPEGs and any full_page_preview.pdf written for the
                // session.
                session.directory.deleteRecursively()
            }
        }
    }

    /**
     * Returns the document used for rendering. When any page has a CropBox that differs from its
     * MediaBox, a copy with every CropBox reset to the MediaBox is written once and reused, so
     * previews always show the full page.
     */
    private fun getRenderDocument(session: CropPdfPreviewSession, page: CropPdfPageMetadata): PdfDocument {
        // Once a full-page copy exists, it serves every later page.
        session.renderDocument?.let { return it }
        val sourceDocument = checkNotNull(session.sourceDocument) {
            "PDF preview session is missing its source document"
        }
        // The check uses only the requested page. Until a page whose CropBox differs is rendered,
        // the source document is used as it is.
        if (page.mediaBox.matches(page.initialCropBox)) return sourceDocument

        val renderFile = File(session.directory, "full_page_preview.pdf")
        val task = PdfProcessorTask.fromDocument(sourceDocument)
        for (metadata in session.pages) {
            if (!metadata.mediaBox.matches(metadata.initialCropBox)) {
                task.setPageBox(metadata.index, PdfBox.CROP_BOX, metadata.mediaBox.toRectF())
            }
        }
        // Every page with a differing CropBox is reset in the copy at the same time, so the copy
        // is built only once per session.
        PdfProcessor.processDocument(task, renderFile)
        val renderDocument = PdfDocumentLoader.openDocument(context, Uri.fromFile(renderFile), session.password)
        session.renderDocument = renderDocument
        // After the switch the session keeps only the copy. A later call returns at the first
        // line, and the source check is never reached again.
        session.sourceDocument = null
        return renderDocument
    }

    private companion object {
        /**
         * This is the longest preview side in pixels. The JPEG quality is on the 0–100 scale used
         * by Bitmap.compress.
         */
        const val PREVIEW_MAX_SIDE = 1_600f
        const val PREVIEW_JPEG_QUALITY = 92
    }
}
