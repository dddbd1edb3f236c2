/*
 * Width and height, as floats, of a drawing canvas.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

data class DrawCanvasSize(
    val width: Float,
    val height: Float
)
