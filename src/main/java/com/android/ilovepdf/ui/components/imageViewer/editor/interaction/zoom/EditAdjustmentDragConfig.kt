/*
 * Holds the range, starting value and callbacks for one horizontal adjustment drag. The start and
 * finish callbacks default to doing nothing.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom

data class EditAdjustmentDragConfig(
    val minValue: Float,
    val maxValue: Float,
    val currentValue: Float,
    val onValueChangeStarted: () -> Unit = {},
    val onValueChanged: (Float) -> Unit,
    val onValueChangeFinished: (Float) -> Unit = {},
)
