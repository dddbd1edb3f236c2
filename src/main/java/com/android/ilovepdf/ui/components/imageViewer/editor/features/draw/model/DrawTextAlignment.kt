/*
 * Lists text alignments, cycling LEFT, CENTER, RIGHT.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

enum class DrawTextAlignment {
    LEFT,
    CENTER,
    RIGHT;

    /**
     * RIGHT wraps back to LEFT.
     */
    fun next(): DrawTextAlignment {
        return when (this) {
            LEFT -> CENTER
            CENTER -> RIGHT
            RIGHT -> LEFT
        }
    }
}
