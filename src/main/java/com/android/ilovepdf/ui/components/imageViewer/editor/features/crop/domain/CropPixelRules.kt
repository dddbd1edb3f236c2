package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

import androidx.compose.ui.unit.IntSize
import kotlin.math.ceil
import kotlin.math.max

const val MIN_CROP_DIMENSION_PX = 64

fun resolveCropPixelLimit(
    width: Int,
    height: Int
): CropPixelLimit? =
    if (width <= 0 || height <= 0) {
        null
    } else {
        CropPixelLimit(
            sourceSize = IntSize(
                width = width,
                height = height
            )
        )
    }

/**
 * Smallest returned-bitmap size a crop option can produce at valid crop-frame sizes.
 *
 * Ratio-preserving options return the minimum allowed crop frame; a very wide or tall ratio may
 * therefore exceed the opposite source dimension, which is how it can enter a disabled state.
 */
fun CropPixelLimit.resolveMinimumCropSize(option: AspectRatioOption): IntSize =
    when (option) {
        AspectRatioOption.Custom -> minCropSize
        AspectRatioOption.Original -> fitAspectRatioAroundMinimum(
            aspectRatio = sourceSize.height.toFloat() / sourceSize.width,
            minWidth = minCropSize.width,
            minHeight = minCropSize.height
        )
        is AspectRatioOption.Preset -> fitAspectRatioAroundMinimum(
            aspectRatio = option.heightPart.toFloat() / option.widthPart,
            minWidth = minCropSize.width,
            minHeight = minCropSize.height
        )
    }

fun CropPixelLimit.isAspectRatioEnabled(
    option: AspectRatioOption
): Boolean {
    val minimumCropSize = resolveMinimumCropSize(option)
    // An option is enabled only if its minimum crop fits inside the source on both axes.
    return minimumCropSize.width <= sourceSize.width &&
            minimumCropSize.height <= sourceSize.height
}

/**
 * Smallest size with the given height-to-width ratio whose width and height both reach the minimums.
 */
fun fitAspectRatioAroundMinimum(
    aspectRatio: Float,
    minWidth: Int,
    minHeight: Int
): IntSize {
    // Non-positive ratio or minimums give IntSize.Zero, which any non-empty source then accepts as
    // enabled.
    if (aspectRatio <= 0f || minWidth <= 0 || minHeight <= 0) return IntSize.Zero

    // Width must reach minWidth and leave height at least minHeight. Ratio 0.5 with minimums 64x64
    // gives max(64, 128) = 128, so the result is 128x64.
    val width = max(
        minWidth.toFloat(),
        minHeight / aspectRatio
    )

    // Rounding up keeps both sides at or above the minimums after conversion to Int.
    return IntSize(
        width = ceil(width).toInt(),
        height = ceil(aspectRatio * width).toInt()
    )
}
