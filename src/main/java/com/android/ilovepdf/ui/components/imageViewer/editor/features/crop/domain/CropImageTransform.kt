/*
 * Records how the image sits in the crop view: a base rectangle plus translation, scale and
 * rotation.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

data class CropImageTransform(
    val baseRect: Rect,
    val translation: Offset,
    val scale: Float,
    val rotationDegrees: Float
) {
    /**
     * Only the translation moves the rectangle; scale and rotation are not applied here.
     */
    val drawRect: Rect
        get() = baseRect.translate(translation)
}
