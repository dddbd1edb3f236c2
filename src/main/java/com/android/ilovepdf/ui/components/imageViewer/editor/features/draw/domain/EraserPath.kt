package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

import androidx.compose.ui.graphics.Path
import java.util.UUID

/**
 * Eraser stroke with its width and a unique id.
 */
data class EraserPath(
    val path: Path,
    val width: Float,
    val id: String = UUID.randomUUID().toString()
)
