/*
 * Holds a vector brush style plus size and alpha multipliers, each defaulting to 1.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

data class VectorBrushConfig(
    val style: VectorBrushStyle,
    override val sizeMultiplier: Float = 1f,
    override val alphaMultiplier: Float = 1f
) : BrushConfig
