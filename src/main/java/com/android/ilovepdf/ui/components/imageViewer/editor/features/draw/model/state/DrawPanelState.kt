/*
 * Names which draw tool panel is open; NONE means none is shown.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state

enum class DrawPanelState {
    NONE,
    BRUSH,
    SHAPE,
    FONT,
    ERASER
}
