/*
 * Four base stroke families: pressure pen, marker, highlighter and dashed.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.brush

enum class BaseBrushFamily {
    PRESSURE_PEN,
    MARKER,
    HIGHLIGHTER,
    DASHED
}
