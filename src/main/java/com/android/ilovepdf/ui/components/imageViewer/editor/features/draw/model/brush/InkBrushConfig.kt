/*
 * Holds settings for INK-backend presets; its defaults equal the values the repository passes for
 * clean_pen.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

data class InkBrushConfig(
    val baseBrushFamily: BaseBrushFamily = BaseBrushFamily.PRESSURE_PEN,
    override val sizeMultiplier: Float = 1f,
    override val alphaMultiplier: Float = 1f,
    val smoothing: Float = 0.15f
) : BrushConfig
