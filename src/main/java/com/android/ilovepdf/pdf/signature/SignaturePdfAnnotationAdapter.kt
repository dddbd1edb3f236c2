/*
 * Converts a drawn signature into an ink annotation on a PDF page. The stroke bounding box is
 * scaled uniformly to fit a fraction of the page, centred on the placement point and kept inside
 * the page. Every point is then mapped with that same offset and scale. Returns null when there
 * are no bounds or no points.
 */
package com.android.ilovepdf.pdf.signature

import android.graphics.PointF
import com.solsatro.signaturekit.core.geometry.SignatureGeometry
import com.solsatro.signaturekit.core.model.Signature
import com.pspdfkit.annotations.InkAnnotation
import com.pspdfkit.document.PdfDocument
import kotlin.math.min

class SignaturePdfAnnotationAdapter {

    fun createAnnotation(
        document: PdfDocument,
        signature: Signature,
        colorArgb: Int,
        placement: SignaturePlacement,
    ): InkAnnotation? {
        val bounds = SignatureGeometry.boundsOf(signature.strokes) ?: return null
        val pageSize = document.getPageSize(placement.pageIndex)
        val maxWidth = pageSize.width * DEFAULT_WIDTH_RATIO
        val maxHeight = pageSize.height * MAX_HEIGHT_RATIO
        val width = bounds.width.coerceAtLeast(MIN_BOUNDS_SIZE)
        val height = bounds.height.coerceAtLeast(MIN_BOUNDS_SIZE)
        // Taking the smaller ratio keeps the output inside both limits: on a 612x792 page with
        // 200x50 bounds, min(214.2/200, 118.8/50) is about 1.07, giving 214.2x53.55.
        val scale = min(maxWidth / width, maxHeight / height)
        val outputWidth = width * scale
        val outputHeight = height * scale
        val left = (placement.pdfX - outputWidth / 2f).coerceIn(0f, (pageSize.width - outputWidth).coerceAtLeast(0f))
        // The top edge is the centre plus half the height, kept between outputHeight and the page
        // height so the whole box stays on the page.
        val top = (placement.pdfY + outputHeight / 2f).coerceIn(outputHeight.coerceAtMost(pageSize.height), pageSize.height)

        val lines = signature.strokes
            .filter { it.points.isNotEmpty() }
            .map { stroke ->
                stroke.points.map { point ->
                    PointF(
                        left + (point.x - bounds.minX) * scale,
                        top - (point.y - bounds.minY) * scale,
                    )
                }
            }
        if (lines.isEmpty()) return null

        return InkAnnotation(placement.pageIndex).apply {
            isSignature = true
            this.lines = lines
            // A 214.2-wide output gives 6.4, which is clamped to 4.
            lineWidth = (outputWidth * LINE_WIDTH_RATIO).coerceIn(MIN_LINE_WIDTH, MAX_LINE_WIDTH)
            color = colorArgb
        }
    }

    private companion object {
        const val DEFAULT_WIDTH_RATIO = 0.35f
        const val MAX_HEIGHT_RATIO = 0.15f
        const val LINE_WIDTH_RATIO = 0.03f
        const val MIN_BOUNDS_SIZE = 0.01f
        const val MIN_LINE_WIDTH = 1f
        const val MAX_LINE_WIDTH = 4f
    }
}
