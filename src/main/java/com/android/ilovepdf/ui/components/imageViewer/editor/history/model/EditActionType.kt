/*
 * Kinds of edit a history record can stand for, including the starting state.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.history.model

enum class EditActionType {
    INITIAL_STATE,
    DRAW_STROKE,
    ERASE_STROKE,
    TEXT_ADDED_OR_EDITED,
    SHAPE_ADDED_OR_EDITED,
    FILTER_APPLIED,
    ADJUSTMENT_CHANGED,
    ROTATION,
    FLIP,
    UNKNOWN
}
