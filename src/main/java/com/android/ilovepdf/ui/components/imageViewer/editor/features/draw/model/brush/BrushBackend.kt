package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

// Which pipeline a preset renders through.
enum class BrushBackend {
    /**
     * hideInkPresetsOn blocks this whole backend for matched devices.
     */
    INK,
    VECTOR,
    STAMP
}
