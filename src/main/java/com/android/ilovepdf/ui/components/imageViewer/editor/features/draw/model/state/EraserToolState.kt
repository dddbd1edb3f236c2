/*
 * Holds the eraser size slider value, which defaults to 10.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state

data class EraserToolState(
    val sizeSliderValue: Int = 10
)
