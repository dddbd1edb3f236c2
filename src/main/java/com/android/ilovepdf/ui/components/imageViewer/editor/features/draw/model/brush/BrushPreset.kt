/*
 * Pairs a preset id and name resource with its backend and config.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

data class BrushPreset(
    val id: String,
    val nameResId: Int,
    val backend: BrushBackend,
    val config: BrushConfig
)
