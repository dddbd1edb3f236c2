// Stand-in for the Nutrient/PSPDFKit SDK annotations (com.pspdfkit.annotations; no registry serves the SDK).
// Ink annotations added to a document are written into its pages with pdfbox-android.
package com.pspdfkit.annotations

import android.graphics.Color
import android.graphics.PointF
import com.pspdfkit.document.PdfDocument
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDColor
import com.tom_roush.pdfbox.pdmodel.graphics.color.PDDeviceRGB
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary

abstract class Annotation internal constructor(val pageIndex: Int) {
    var color: Int = Color.BLACK
}

class InkAnnotation(pageIndex: Int) : Annotation(pageIndex) {
    var isSignature: Boolean = false
    var lines: List<List<PointF>> = emptyList()
    var lineWidth: Float = 1f
}

class AnnotationProvider internal constructor(private val document: PdfDocument) {
    internal fun add(annotation: Annotation) {
        // Any annotation other than an ink annotation is refused here with
        // IllegalArgumentException, whereas the SDK's provider also adds other annotation types.
        require(annotation is InkAnnotation) { "Only ink annotations can be added" }
        val points = annotation.lines.flatten()
        require(points.isNotEmpty()) { "Ink annotation has no points" }
        synchronized(document.pdDocument) {
            val page = document.pdDocument.getPage(annotation.pageIndex)
            val pad = annotation.lineWidth
            val markup = PDAnnotationMarkup().apply {
                cosObject.setName(COSName.SUBTYPE, PDAnnotationMarkup.SUB_TYPE_INK)
                inkList = annotation.lines.map { line -> line.flatMap { listOf(it.x, it.y) }.toFloatArray() }.toTypedArray()
                rectangle = PDRectangle(points.minOf { it.x } - pad, points.minOf { it.y } - pad,
                    points.maxOf { it.x } - points.minOf { it.x } + 2 * pad, points.maxOf { it.y } - points.minOf { it.y } + 2 * pad)
                color = PDColor(floatArrayOf(Color.red(annotation.color) / 255f, Color.green(annotation.color) / 255f, Color.blue(annotation.color) / 255f), PDDeviceRGB.INSTANCE)
                constantOpacity = Color.alpha(annotation.color) / 255f
                borderStyle = PDBorderStyleDictionary().apply { width = annotation.lineWidth }
                this.page = page
            }
            markup.constructAppearances(document.pdDocument)
            page.annotations = page.annotations + markup
        }
        document.markModified()
    }
}

/** Adds the annotation to its page at once. */
fun AnnotationProvider.addAnnotationToPageBlocking(annotation: Annotation) = add(annotation)
