package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

/** A shape's box in container pixels: top-left corner and size. */
data class DrawShapeAnchor(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
)
