/*
 * Converts the text-size slider's 0–100 scale to and from a 14–60 sp size, and maps pixel
 * positions and drag deltas into a 0–1 canvas-relative space. Positions are clamped to 0–1. Deltas
 * are only divided, so they may be negative or larger than 1. clampToTextBounds keeps a normalized
 * top-left where text of a given pixel size still fits. A zero or negative canvas size gives
 * Offset.Zero or a plain 0–1 clamp instead of a division by zero.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.math.roundToInt

internal const val MIN_DRAW_TEXT_SIZE_SP = 14f
internal const val MAX_DRAW_TEXT_SIZE_SP = 60f
internal const val DRAW_TEXT_SHADOW_RADIUS_FACTOR = 0.12f
internal const val DRAW_TEXT_SHADOW_OFFSET_FACTOR = 0.08f
internal const val DRAW_TEXT_SHADOW_ALPHA = 0.25f

/**
 * Example: 50 gives 14 + 0.5 * 46 = 37 sp; values outside 0–100 are clamped first.
 */
internal fun sliderToTextSizeSp(value: Int): Float {
    val normalized = value.coerceIn(0, 100) / 100f
    return MIN_DRAW_TEXT_SIZE_SP + normalized * (MAX_DRAW_TEXT_SIZE_SP - MIN_DRAW_TEXT_SIZE_SP)
}

/**
 * Inverse of sliderToTextSizeSp with rounding: 37 sp gives 0.5, so 50; sizes outside 14–60 give 0
 * or 100.
 */
internal fun textSizeSpToSlider(size: Float): Int {
    val clamped = ((size - MIN_DRAW_TEXT_SIZE_SP) / (MAX_DRAW_TEXT_SIZE_SP - MIN_DRAW_TEXT_SIZE_SP))
        .coerceIn(0f, 1f)
    return (clamped * 100f).roundToInt()
}

internal fun normalizeOffsetToCanvas(offset: Offset, canvasSize: Size): Offset {
    if (canvasSize.width <= 0f || canvasSize.height <= 0f) return Offset.Zero
    val normalizedX = (offset.x / canvasSize.width).coerceIn(0f, 1f)
    val normalizedY = (offset.y / canvasSize.height).coerceIn(0f, 1f)
    return Offset(normalizedX, normalizedY)
}

internal fun offsetDeltaToNormalized(deltaPx: Offset, canvasSize: Size): Offset {
    if (canvasSize.width <= 0f || canvasSize.height <= 0f) return Offset.Zero
    return Offset(
        x = deltaPx.x / canvasSize.width,
        y = deltaPx.y / canvasSize.height
    )
}

internal fun Offset.clampToNormalizedRange(): Offset =
    Offset(
        x = x.coerceIn(0f, 1f),
        y = y.coerceIn(0f, 1f)
    )

internal fun Offset.clampToTextBounds(textSizePx: Size, canvasSize: Size): Offset {
    if (canvasSize.width <= 0f || canvasSize.height <= 0f) return clampToNormalizedRange()
    // Example: a 1000 px wide canvas with 200 px wide text gives maxX = 0.8; text wider than the
    // canvas gives 0, pinning x to the left edge.
    val maxX = (canvasSize.width - textSizePx.width).coerceAtLeast(0f) / canvasSize.width
    val maxY = (canvasSize.height - textSizePx.height).coerceAtLeast(0f) / canvasSize.height
    return Offset(
        x = x.coerceIn(0f, maxX.coerceIn(0f, 1f)),
        y = y.coerceIn(0f, maxY.coerceIn(0f, 1f))
    )
}
