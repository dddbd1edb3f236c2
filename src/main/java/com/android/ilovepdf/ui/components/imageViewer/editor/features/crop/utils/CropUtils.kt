/*
 * Helpers for Compose geometry: shifting an Offset along one axis, and turning float sizes and
 * offsets into integer ones.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal fun Offset.translateX(amount: Float): Offset = copy(x = x + amount)

internal fun Offset.translateY(amount: Float): Offset = copy(y = y + amount)

/**
 * toInt truncates toward zero, so 99.9 becomes 99 and -0.5 becomes 0.
 */
internal fun Size.toIntSize(): IntSize {
    return IntSize(
        width = width.toInt(),
        height = height.toInt()
    )
}

internal fun Offset.toIntOffset(): IntOffset {
    return IntOffset(
        x = x.toInt(),
        y = y.toInt()
    )
}
