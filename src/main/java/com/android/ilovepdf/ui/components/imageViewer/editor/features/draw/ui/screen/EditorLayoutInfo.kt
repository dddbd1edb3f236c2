/*
 * Holds a base size together with a scale factor and a vertical offset.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import androidx.compose.ui.geometry.Size

data class EditorLayoutInfo(
    val baseSize: Size,
    val scale: Float,
    val offsetY: Float
)
