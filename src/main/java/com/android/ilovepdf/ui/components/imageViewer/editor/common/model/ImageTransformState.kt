/*
 * Holds the flip flags and a rotation angle, and reports whether any of them changes the image.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.model

data class ImageTransformState(
    val isHorizontallyFlipped: Boolean = false,
    val isVerticallyFlipped: Boolean = false,
    val rotationDegrees: Float = 0f
) {
    /**
     * Maps any angle into the range 0 up to 360: -90 gives 270, and 720 gives 0.
     */
    val normalizedRotation: Float
        get() = ((rotationDegrees % 360f) + 360f) % 360f

    val hasTransformations: Boolean
        get() = isHorizontallyFlipped || isVerticallyFlipped || normalizedRotation != 0f
}
