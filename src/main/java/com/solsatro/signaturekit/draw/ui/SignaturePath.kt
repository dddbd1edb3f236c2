package com.solsatro.signaturekit.draw.ui

import androidx.compose.ui.graphics.Path
import com.solsatro.signaturekit.core.model.SignatureStroke

/**
 * Builds a smooth Compose [Path] from a [SignatureStroke] scaled by the given factors and shifted by the given offsets.
 * Uses quadratic Bézier smoothing through midpoints.
 */
internal fun SignatureStroke.toPath(scaleX: Float, scaleY: Float, offsetX: Float, offsetY: Float): Path {
    val path = Path()
    if (points.isEmpty()) return path

    val first = points.first()
    path.moveTo(offsetX + first.x * scaleX, offsetY + first.y * scaleY)

    // A single point becomes a zero-length line, so a tap still yields a segment to stroke.
    if (points.size == 1) {
        path.lineTo(offsetX + first.x * scaleX, offsetY + first.y * scaleY)
        return path
    }

    // Each interior point is a control point and each curve ends at the midpoint to the next
    // point. With two points the loop is skipped.
    for (i in 1 until points.size - 1) {
        val control = points[i]
        val end = points[i + 1]
        val midX = (control.x + end.x) / 2f
        val midY = (control.y + end.y) / 2f
        path.quadraticTo(
            offsetX + control.x * scaleX, offsetY + control.y * scaleY,
            offsetX + midX * scaleX, offsetY + midY * scaleY
        )
    }
    // For points A, B, C: a curve through B to mid(B, C), then a line to C.
    val last = points.last()
    path.lineTo(offsetX + last.x * scaleX, offsetY + last.y * scaleY)
    return path
}
