/*
 * Holds settings for STAMP-backend presets; style has no default, and the repository's stamp
 * presets pass every other value explicitly.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

data class StampBrushConfig(
    val style: StampBrushStyle,
    override val sizeMultiplier: Float = 1f,
    override val alphaMultiplier: Float = 1f,
    val spacingMultiplier: Float = 1.25f,
    val sizeJitterFraction: Float = 0.12f,
    val rotationJitterDegrees: Float = 10f,
    val nativeColor: Boolean = true
) : BrushConfig
