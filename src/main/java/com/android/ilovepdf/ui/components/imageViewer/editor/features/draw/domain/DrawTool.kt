/*
 * Names the four tools available in the draw feature.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain

enum class DrawTool {
    BRUSH,
    TEXT,
    SHAPE,
    ERASER
}
