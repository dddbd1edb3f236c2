/*
 * Snap guide lines: margins and a center on each axis.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

enum class DrawSnapGuide {
    LEFT_MARGIN,
    RIGHT_MARGIN,
    CENTER_VERTICAL,
    TOP_MARGIN,
    BOTTOM_MARGIN,
    CENTER_HORIZONTAL;

    /**
     * True only for the left, right and vertical-center guides.
     */
    fun isVertical(): Boolean =
        this == LEFT_MARGIN || this == RIGHT_MARGIN || this == CENTER_VERTICAL
}
