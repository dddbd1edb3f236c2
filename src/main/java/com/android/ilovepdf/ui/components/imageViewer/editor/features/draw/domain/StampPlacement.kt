package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

import androidx.compose.ui.geometry.Offset

/** Glyph stamp placed at [center] with a size in pixels and a rotation in degrees. */
data class StampPlacement(
    val center: Offset,
    val glyph: String,
    val sizePx: Float,
    val rotationDegrees: Float,
)
