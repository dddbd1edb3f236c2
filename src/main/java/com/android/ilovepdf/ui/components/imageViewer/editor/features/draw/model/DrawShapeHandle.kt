/*
 * The four corner handles of a shape, named by start and end sides.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

enum class DrawShapeHandle {
    TOP_START,
    TOP_END,
    BOTTOM_START,
    BOTTOM_END
}
