/*
 * Immutable set of image adjustment values, held in either UI slider units or render units.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state

/**
 * Defaults of 0f are neutral only in UI units, since contrast and saturation render 0f as scale
 * zero.
 */
data class AdjustState(
    val brightness: Float = 0f,
    val contrast: Float = 0f,
    val saturation: Float = 0f,
    val shadows: Float = 0f,
    val highlights: Float = 0f,
    val vignette: Float = 0f,
    val rotation: Float = 0f,
)
