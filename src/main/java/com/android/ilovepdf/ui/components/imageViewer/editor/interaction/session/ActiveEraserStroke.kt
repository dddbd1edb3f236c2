/*
 * Pairs an eraser path with the stroke width it is drawn at.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.interaction.session

import androidx.compose.ui.graphics.Path

data class ActiveEraserStroke(
    val path: Path,
    val width: Float,
)
