/*
 * Per-axis scale factors; uniform takes the smaller so content fits both axes.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

data class DrawCanvasScale(
    val scaleX: Float,
    val scaleY: Float
) {
    val uniform: Float get() = minOf(scaleX, scaleY)
}
