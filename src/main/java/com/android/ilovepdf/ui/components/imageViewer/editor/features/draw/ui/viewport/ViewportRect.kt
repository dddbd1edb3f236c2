package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport

/** Axis-aligned rectangle in pixels, in image-box or viewport coordinates. */
data class ViewportRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
) {
    val width: Float get() = right - left
    val height: Float get() = bottom - top
}
