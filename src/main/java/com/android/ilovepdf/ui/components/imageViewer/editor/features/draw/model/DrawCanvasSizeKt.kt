/*
 * Converts Compose sizes into DrawCanvasSize and derives per-axis scale factors from this source
 * canvas to a target canvas. The Size overload only unpacks the target's width and height into the
 * float overload.
 */
@file:JvmName("DrawCanvasSizeKt")

package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

import androidx.compose.ui.geometry.Size

fun Size.toDrawCanvasSize(): DrawCanvasSize {
    return DrawCanvasSize(
        width = this.width,
        height = this.height
    )
}

fun DrawCanvasSize.calculateScale(targetCanvas: Size): DrawCanvasScale {
    return calculateScale(
        targetWidth = targetCanvas.width,
        targetHeight = targetCanvas.height
    )
}

fun DrawCanvasSize.calculateScale(targetWidth: Float, targetHeight: Float): DrawCanvasScale {
    // A non-positive source canvas cannot be scaled from, so keep the identity scale.
    if (this.width <= 0f || this.height <= 0f) return DrawCanvasScale(1f, 1f)
    // Example: a 200x100 source and a 400x300 target give scaleX 2 and scaleY 3, so uniform is 2.
    return DrawCanvasScale(
        scaleX = targetWidth / this.width,
        scaleY = targetHeight / this.height
    )
}
