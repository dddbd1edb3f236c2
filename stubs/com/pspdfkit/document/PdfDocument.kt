// Stand-in for the Nutrient/PSPDFKit SDK document model (com.pspdfkit.document; no registry serves the SDK).
// Documents are opened, measured, rendered, read and saved with pdfbox-android (com.tom-roush:pdfbox-android).
package com.pspdfkit.document

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import com.pspdfkit.annotations.AnnotationProvider
import com.pspdfkit.configuration.rendering.PageRenderConfiguration
import com.pspdfkit.exceptions.InvalidPasswordException
import com.pspdfkit.utils.Size
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.rendering.PDFRenderer
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.EnumSet
import javax.xml.parsers.DocumentBuilderFactory
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException as PdfBoxInvalidPasswordException

enum class PdfBox { MEDIA_BOX, CROP_BOX, BLEED_BOX, TRIM_BOX, ART_BOX }

enum class DocumentPermissions { PRINTING, MODIFICATION, EXTRACT, ANNOTATIONS_AND_FORMS, FILL_FORMS, EXTRACT_ACCESSIBILITY, ASSEMBLE, PRINT_HIGH_QUALITY }

enum class PageBinding { UNKNOWN, LEFT_EDGE, RIGHT_EDGE }

/** How processed output is saved: with a password (user and owner) and the permissions it grants, or neither. */
class DocumentSaveOptions(private val password: String?, private val permissions: EnumSet<DocumentPermissions>) {
    fun getPassword(): String? = password
    fun getPermissions(): EnumSet<DocumentPermissions> = permissions
}

class PdfMetadata internal constructor(
    val author: String?,
    val creator: String?,
    val producer: String?,
    val creationDate: Date?,
    val modificationDate: Date?,
    val keywords: List<String>?,
)

/** The document's XMP packet; get() returns the text of a property in the given namespace, or null. */
class XmpMetadata internal constructor(private val xml: org.w3c.dom.Document?) {
    fun get(key: String, namespace: String): Any? {
        val root = xml ?: return null
        root.getElementsByTagNameNS(namespace, key).item(0)?.let { return it.textContent.trim() }
        val nodes = root.getElementsByTagNameNS("*", "Description")
        for (i in 0 until nodes.length) {
            val element = nodes.item(i) as org.w3c.dom.Element
            if (element.hasAttributeNS(namespace, key)) return element.getAttributeNS(namespace, key)
        }
        return null
    }
}

class PdfDocument internal constructor(
    private val context: Context,
    internal val uri: Uri,
    internal val pdDocument: PDDocument,
) {
    private var modified = false
    private var pageBinding = PageBinding.UNKNOWN

    val pageCount: Int get() = pdDocument.numberOfPages

    val title: String?
        get() = pdDocument.documentInformation.title?.takeIf { it.isNotBlank() } ?: uri.lastPathSegment?.substringAfterLast('/')?.substringBeforeLast('.')

    val pdfMetadata: PdfMetadata
        get() = pdDocument.documentInformation.let { info ->
            PdfMetadata(info.author, info.creator, info.producer, info.creationDate?.time, info.modificationDate?.time,
                info.keywords?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() })
        }

    val xmpMetadata: XmpMetadata
        get() = XmpMetadata(pdDocument.documentCatalog.metadata?.exportXMPMetadata()?.use { stream ->
            DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder().parse(stream)
        })

    val annotationProvider: AnnotationProvider by lazy { AnnotationProvider(this) }

    /** The page's crop box size in points, turned by the page's rotation. */
    fun getPageSize(pageIndex: Int): Size {
        val page = pdDocument.getPage(pageIndex)
        val box = page.cropBox
        return if (page.rotation % 180 == 0) Size(box.width, box.height) else Size(box.height, box.width)
    }

    /** The box in PDF coordinates: left < right, bottom < top (RectF.top holds the PDF top). */
    fun getPageBox(pageIndex: Int, box: PdfBox): RectF {
        val page = pdDocument.getPage(pageIndex)
        val r = when (box) {
            PdfBox.MEDIA_BOX -> page.mediaBox
            PdfBox.CROP_BOX -> page.cropBox
            PdfBox.BLEED_BOX -> page.bleedBox
            PdfBox.TRIM_BOX -> page.trimBox
            PdfBox.ART_BOX -> page.artBox
        }
        return RectF(r.lowerLeftX, r.upperRightY, r.upperRightX, r.lowerLeftY)
    }

    fun getPageRotation(pageIndex: Int): Int = ((pdDocument.getPage(pageIndex).rotation % 360) + 360) % 360

    /** Renders the page stretched to exactly [width] x [height] pixels on white. */
    fun renderPageToBitmap(context: Context, pageIndex: Int, width: Int, height: Int): Bitmap =
        renderPageToBitmap(context, pageIndex, width, height, PageRenderConfiguration.Builder().build())

    fun renderPageToBitmap(context: Context, pageIndex: Int, width: Int, height: Int, configuration: PageRenderConfiguration): Bitmap {
        require(width > 0 && height > 0) { "Invalid bitmap size ${width}x$height" }
        require(pageIndex in 0 until pageCount) { "Page $pageIndex is out of range" }
        val size = getPageSize(pageIndex)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        synchronized(pdDocument) {
            // the renderer fills the page with this paint before drawing on it
            PDFRenderer(pdDocument).renderPageToGraphics(pageIndex, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }, canvas, width / size.width, height / size.height)
        }
        return bitmap
    }

    fun getPageText(pageIndex: Int): String = synchronized(pdDocument) {
        PDFTextStripper().apply { setStartPage(pageIndex + 1); setEndPage(pageIndex + 1) }.getText(pdDocument)
    }

    fun hasPermission(permission: DocumentPermissions): Boolean {
        val access = pdDocument.currentAccessPermission
        return when (permission) {
            DocumentPermissions.PRINTING -> access.canPrint()
            DocumentPermissions.PRINT_HIGH_QUALITY -> access.canPrintFaithful()
            DocumentPermissions.MODIFICATION -> access.canModify()
            DocumentPermissions.EXTRACT -> access.canExtractContent()
            DocumentPermissions.ANNOTATIONS_AND_FORMS -> access.canModifyAnnotations()
            DocumentPermissions.FILL_FORMS -> access.canFillInForm()
            DocumentPermissions.EXTRACT_ACCESSIBILITY -> access.canExtractForAccessibility()
            DocumentPermissions.ASSEMBLE -> access.canAssembleDocument()
        }
    }

    /**
     * The binding is only stored and nothing here reads it back, while the SDK uses it to place
     * pages in double-page layouts.
     */
    fun setPageBinding(binding: PageBinding) {
        pageBinding = binding
    }

    internal fun markModified() {
        modified = true
    }

    fun wasModified(): Boolean = modified

    /** Writes the changes back to where the document came from; false when there was nothing to save. */
    fun saveIfModified(): Boolean {
        if (!modified) return false
        synchronized(pdDocument) {
            val temp = File.createTempFile("save", ".pdf", context.cacheDir)
            pdDocument.save(temp)
            if (uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == null) temp.copyTo(File(uri.path!!), overwrite = true)
            else context.contentResolver.openOutputStream(uri, "wt")?.use { out -> temp.inputStream().use { it.copyTo(out) } }
                ?: throw IOException("Cannot write $uri")
            temp.delete()
        }
        modified = false
        return true
    }
}

/** A RectF in PDF coordinates, whichever way round its top and bottom are, as a PDF rectangle. */
internal fun RectF.toPdRectangle() =
    PDRectangle(minOf(left, right), minOf(top, bottom), kotlin.math.abs(width()), kotlin.math.abs(height()))

object PdfDocumentLoader {
    @JvmStatic
    fun openDocument(context: Context, uri: Uri): PdfDocument = openDocument(context, uri, null)

    /** Opens the document at once; a missing or wrong password throws [InvalidPasswordException]. */
    @JvmStatic
    fun openDocument(context: Context, uri: Uri, password: String?): PdfDocument {
        PDFBoxResourceLoader.init(context.applicationContext ?: context)
        val pd = try {
            if (uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == null) PDDocument.load(File(uri.path!!), password ?: "")
            else context.contentResolver.openInputStream(uri)?.use { PDDocument.load(it, password ?: "") }
                ?: throw IOException("Cannot open $uri")
        } catch (e: PdfBoxInvalidPasswordException) {
            throw InvalidPasswordException(e.message ?: "Invalid password")
        }
        return PdfDocument(context.applicationContext ?: context, uri, pd)
    }
}
