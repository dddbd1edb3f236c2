/*
 * Records a source image's pixel size and the smallest crop it allows.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

import androidx.compose.ui.unit.IntSize

/**
 * The default minimum caps each side at MIN_CROP_DIMENSION_PX, so a smaller source uses its own
 * size as the minimum.
 */
data class CropPixelLimit(
    val sourceSize: IntSize,
    val minCropSize: IntSize = IntSize(
        width = sourceSize.width.coerceAtMost(MIN_CROP_DIMENSION_PX),
        height = sourceSize.height.coerceAtMost(MIN_CROP_DIMENSION_PX)
    )
)
