/*
 * Snap settings: a margin distance and a snapping threshold, both in pixels.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

data class DrawSnapConfig(
    val marginPx: Float,
    val thresholdPx: Float
)
