// Stand-in for the Nutrient/PSPDFKit SDK document processor (com.pspdfkit.document.processor; no registry serves
// the SDK). Tasks (copy, keep/remove, insert, new pages with patterns and images, page boxes) are written out
// with pdfbox-android (com.tom-roush:pdfbox-android).
package com.pspdfkit.document.processor

import android.graphics.Color
import android.graphics.RectF
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.document.DocumentSaveOptions
import com.pspdfkit.document.PdfBox
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.document.toPdRectangle
import com.pspdfkit.utils.Size
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

/**
 * Only CENTER exists here; the SDK's enum also has edge and corner positions.
 */
enum class PagePosition { CENTER }

enum class PagePattern(internal val stepMm: Float, internal val lines: Boolean, internal val columns: Boolean) {
    BLANK(0f, false, false), LINES_7MM(7f, true, false), LINES_5MM(5f, true, false), GRID_5MM(5f, true, true), DOTS_5MM(5f, false, false)
}

class NewPage private constructor(
    internal val source: PdfDocument?,
    internal val sourceIndex: Int,
    internal val size: Size?,
    internal val pattern: PagePattern,
    internal val items: List<PageImage>,
    internal val backgroundColor: Int?,
    internal val rotation: Int,
    internal val margins: RectF,
) {
    internal val boxes = LinkedHashMap<PdfBox, RectF>()

    class Builder internal constructor(private val source: PdfDocument?, private val sourceIndex: Int, private val size: Size?, private val pattern: PagePattern) {
        private val items = ArrayList<PageImage>()
        private var backgroundColor: Int? = null
        private var rotation = 0
        private var margins = RectF()

        fun withPageItem(item: PageImage): Builder = apply { items += item }

        fun backgroundColor(color: Int): Builder = apply { backgroundColor = color }

        /** Page rotation in degrees, clockwise; a multiple of 90. */
        fun rotation(degrees: Int): Builder = apply { rotation = degrees }

        /** Insets in points (left, top, right, bottom) that the page pattern keeps clear. */
        fun withMargins(margins: RectF): Builder = apply { this.margins = RectF(margins) }

        fun build(): NewPage = NewPage(source, sourceIndex, size, pattern, items.toList(), backgroundColor, rotation, margins)
    }

    companion object {
        @JvmField val PAGE_SIZE_A0 = Size(2384f, 3370f)
        @JvmField val PAGE_SIZE_A4 = Size(595f, 842f)
        @JvmField val PAGE_SIZE_A5 = Size(420f, 595f)
        @JvmField val PAGE_SIZE_B4 = Size(709f, 1001f)
        @JvmField val PAGE_SIZE_B5 = Size(499f, 709f)
        @JvmField val PAGE_SIZE_US_LETTER = Size(612f, 792f)
        @JvmField val PAGE_SIZE_US_LEGAL = Size(612f, 1008f)

        @JvmStatic fun emptyPage(size: Size): Builder = Builder(null, -1, size, PagePattern.BLANK)
        @JvmStatic fun patternPage(size: Size, pattern: PagePattern): Builder = Builder(null, -1, size, pattern)
        @JvmStatic fun fromPage(document: PdfDocument, pageIndex: Int): Builder {
            require(pageIndex in 0 until document.pageCount) { "Page $pageIndex is out of range" }
            return Builder(document, pageIndex, null, PagePattern.BLANK)
        }
    }
}

class PdfProcessorTask private constructor(internal val pages: MutableList<NewPage>) {
    fun setPageBox(pageIndex: Int, box: PdfBox, rect: RectF): PdfProcessorTask = apply { pages[pageIndex].boxes[box] = RectF(rect) }

    fun addNewPage(page: NewPage, destinationIndex: Int): PdfProcessorTask = apply { pages.add(destinationIndex.coerceIn(0, pages.size), page) }

    fun keepPages(pages: Set<Int>): PdfProcessorTask = apply { this.pages.retainAll(this.pages.filterIndexed { i, _ -> i in pages }.toSet()) }

    fun removePages(pages: Set<Int>): PdfProcessorTask = apply { this.pages.removeAll(this.pages.filterIndexed { i, _ -> i in pages }.toSet()) }

    companion object {
        @JvmStatic fun fromDocument(document: PdfDocument) =
            PdfProcessorTask(MutableList(document.pageCount) { NewPage.fromPage(document, it).build() })

        @JvmStatic fun empty() = PdfProcessorTask(ArrayList())

        @JvmStatic fun newPage(page: NewPage) = PdfProcessorTask(mutableListOf(page))
    }
}

object PdfProcessor {
    class ProcessorProgress(val pagesProcessed: Int, val totalPages: Int)

    /** Writes the task's pages to [output]; blocks until done and throws on failure. */
    @JvmStatic
    fun processDocument(task: PdfProcessorTask, output: File) = process(task, output, null) {}

    @JvmStatic
    fun processDocumentAsync(task: PdfProcessorTask, output: File): Flowable<ProcessorProgress> = processDocumentAsync(task, output, null)

    @JvmStatic
    fun processDocumentAsync(task: PdfProcessorTask, output: File, saveOptions: DocumentSaveOptions?): Flowable<ProcessorProgress> =
        Flowable.create<ProcessorProgress>({ emitter ->
            process(task, output, saveOptions) { emitter.onNext(it) }
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())

    private fun process(task: PdfProcessorTask, output: File, saveOptions: DocumentSaveOptions?, onProgress: (ProcessorProgress) -> Unit) {
        PDDocument().use { out ->
            task.pages.forEachIndexed { index, newPage ->
                val source = newPage.source
                val page = if (source != null) {
                    synchronized(source.pdDocument) {
                        // A copy of the page dictionary, with the attributes it inherits from its old page tree made its own.
                        val original = source.pdDocument.getPage(newPage.sourceIndex)
                        PDPage(COSDictionary(original.cosObject)).apply {
                            mediaBox = original.mediaBox
                            cropBox = original.cropBox
                            rotation = original.rotation
                            original.resources?.let { resources = it }
                        }
                    }
                } else PDPage(PDRectangle(newPage.size!!.width, newPage.size.height))
                out.addPage(page)
                if (newPage.rotation != 0) page.rotation = (page.rotation + newPage.rotation) % 360
                newPage.boxes.forEach { (box, rect) ->
                    val r = rect.toPdRectangle()
                    when (box) {
                        PdfBox.MEDIA_BOX -> page.mediaBox = r
                        PdfBox.CROP_BOX -> page.cropBox = r
                        PdfBox.BLEED_BOX -> page.bleedBox = r
                        PdfBox.TRIM_BOX -> page.trimBox = r
                        PdfBox.ART_BOX -> page.artBox = r
                    }
                }
                if (newPage.pattern != PagePattern.BLANK || newPage.items.isNotEmpty() || newPage.backgroundColor != null) draw(out, page, newPage)
                onProgress(ProcessorProgress(index + 1, task.pages.size))
            }
            saveOptions?.getPassword()?.takeIf { it.isNotEmpty() }?.let { password ->
                val permissions = saveOptions.getPermissions()
                val access = AccessPermission().apply {
                    setCanPrint(DocumentPermissions.PRINTING in permissions)
                    setCanPrintFaithful(DocumentPermissions.PRINT_HIGH_QUALITY in permissions)
                    setCanModify(DocumentPermissions.MODIFICATION in permissions)
                    setCanExtractContent(DocumentPermissions.EXTRACT in permissions)
                    setCanModifyAnnotations(DocumentPermissions.ANNOTATIONS_AND_FORMS in permissions)
                    setCanFillInForm(DocumentPermissions.FILL_FORMS in permissions)
                    setCanExtractForAccessibility(DocumentPermissions.EXTRACT_ACCESSIBILITY in permissions)
                    setCanAssembleDocument(DocumentPermissions.ASSEMBLE in permissions)
                }
                out.protect(StandardProtectionPolicy(password, password, access).apply { encryptionKeyLength = 128 })
            }
            output.parentFile?.mkdirs()
            out.save(output)
        }
    }

    private fun draw(out: PDDocument, page: PDPage, newPage: NewPage) {
        val full = page.mediaBox
        val m = newPage.margins
        val box = PDRectangle(full.lowerLeftX + m.left, full.lowerLeftY + m.bottom,
            full.width - m.left - m.right, full.height - m.top - m.bottom)
        newPage.backgroundColor?.let { color ->
            // Painted first, under whatever the page already shows.
            PDPageContentStream(out, page, PDPageContentStream.AppendMode.PREPEND, true).use { cs ->
                cs.setNonStrokingColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f)
                cs.addRect(full.lowerLeftX, full.lowerLeftY, full.width, full.height)
                cs.fill()
            }
        }
        PDPageContentStream(out, page, PDPageContentStream.AppendMode.APPEND, true, true).use { cs ->
            val step = newPage.pattern.stepMm * 72f / 25.4f
            if (step > 0f) {
                cs.setStrokingColor(0.8f)
                cs.setNonStrokingColor(0.7f)
                cs.setLineWidth(0.5f)
                var y = box.lowerLeftY + step
                while (y < box.upperRightY) {
                    if (newPage.pattern.lines) { cs.moveTo(box.lowerLeftX, y); cs.lineTo(box.upperRightX, y) }
                    if (newPage.pattern == PagePattern.DOTS_5MM) {
                        var x = box.lowerLeftX + step
                        while (x < box.upperRightX) { cs.addRect(x - 0.5f, y - 0.5f, 1f, 1f); x += step }
                    }
                    y += step
                }
                if (newPage.pattern.columns) {
                    var x = box.lowerLeftX + step
                    while (x < box.upperRightX) { cs.moveTo(x, box.lowerLeftY); cs.lineTo(x, box.upperRightY); x += step }
                }
                if (newPage.pattern == PagePattern.DOTS_5MM) cs.fill() else cs.stroke()
            }
            for (item in newPage.items) {
                val image = JPEGFactory.createFromImage(out, item.bitmap, item.jpegQuality / 100f)
                val rect = item.rect?.toPdRectangle() ?: run {
                    val scale = minOf(1f, full.width / item.bitmap.width, full.height / item.bitmap.height)
                    val w = item.bitmap.width * scale
                    val h = item.bitmap.height * scale
                    PDRectangle(full.lowerLeftX + (full.width - w) / 2, full.lowerLeftY + (full.height - h) / 2, w, h)
                }
                cs.drawImage(image, rect.lowerLeftX, rect.lowerLeftY, rect.width, rect.height)
            }
        }
    }
}
