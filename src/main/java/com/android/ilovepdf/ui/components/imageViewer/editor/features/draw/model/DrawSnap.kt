package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.math.abs

/** Distance within which a position snaps to a guide. */
const val DRAW_SNAP_THRESHOLD_DP = 10f

/** Margin used for the outer guides. */
const val DRAW_SNAP_MARGIN_DP = 16f

/**
 * Снэпит позицию к горизонтальным и вертикальным осям.
 *
 * @param objectSizePx размер бокса/текста в пикселях
 * @param canvasSize размер холста в пикселях
 */
fun Offset.snapToGuides(
    objectSizePx: Size,
    canvasSize: Size,
    config: DrawSnapConfig
): DrawSnapResult {
    // A zero canvas size would divide by zero below, and a non-positive threshold turns snapping
    // off. Either way the position comes back unchanged with no guides.
    if (canvasSize.width <= 0f || canvasSize.height <= 0f || config.thresholdPx <= 0f) {
        return DrawSnapResult(this, emptySet())
    }

    // The position is a fraction of the canvas, so convert it to pixels. Candidates are the
    // object's top-left edge, not the guide lines.
    val currentX = x * canvasSize.width
    val currentY = y * canvasSize.height

    // По горизонтали объект двигается влево/вправо и будет подсвечиваться вертикальная ось.
    val horizontalCandidates = listOf(
        DrawSnapGuide.CENTER_VERTICAL to ((canvasSize.width - objectSizePx.width) / 2f),
        DrawSnapGuide.LEFT_MARGIN to config.marginPx,
        DrawSnapGuide.RIGHT_MARGIN to (canvasSize.width - config.marginPx - objectSizePx.width),
    )
    val snappedX = snapToNearestGuide(currentX, horizontalCandidates, config.thresholdPx)

    // По вертикали объект двигается вверх/вниз и будет подсвечиваться горизонтальная ось.
    val verticalCandidates = listOf(
        DrawSnapGuide.CENTER_HORIZONTAL to ((canvasSize.height - objectSizePx.height) / 2f),
        DrawSnapGuide.TOP_MARGIN to config.marginPx,
        DrawSnapGuide.BOTTOM_MARGIN to (canvasSize.height - config.marginPx - objectSizePx.height),
    )
    val snappedY = snapToNearestGuide(currentY, verticalCandidates, config.thresholdPx)

    // Convert back to a fraction. For example, with a 1000px canvas and a 200px object, the centre
    // candidate is 400. x=0.41 is 410px, within a 10px threshold, so it snaps to 400 and becomes
    // 0.4.
    val snappedPositionX = (snappedX?.second ?: currentX) / canvasSize.width
    val snappedPositionY = (snappedY?.second ?: currentY) / canvasSize.height

    return DrawSnapResult(
        position = Offset(snappedPositionX, snappedPositionY),
        guides = buildSet {
            snappedX?.first?.let { add(it) }
            snappedY?.first?.let { add(it) }
        }
    )
}

/**
 * This is where the guide line itself is drawn, not where the object's edge snaps to.
 */
fun DrawSnapGuide.linePositionPx(canvasSize: Size, marginPx: Float): Float = when (this) {
    DrawSnapGuide.LEFT_MARGIN -> marginPx
    DrawSnapGuide.RIGHT_MARGIN -> canvasSize.width - marginPx
    DrawSnapGuide.CENTER_VERTICAL -> canvasSize.width / 2f
    DrawSnapGuide.TOP_MARGIN -> marginPx
    DrawSnapGuide.BOTTOM_MARGIN -> canvasSize.height - marginPx
    DrawSnapGuide.CENTER_HORIZONTAL -> canvasSize.height / 2f
}

private fun snapToNearestGuide(
    target: Float,
    candidates: List<Pair<DrawSnapGuide, Float>>,
    thresholdPx: Float
): Pair<DrawSnapGuide, Float>? {
    // Ties keep the earlier candidate, so the centre wins over a margin.
    return candidates
        .filter { (_, position) -> abs(target - position) <= thresholdPx }
        .minByOrNull { (_, position) -> abs(target - position) }
}
