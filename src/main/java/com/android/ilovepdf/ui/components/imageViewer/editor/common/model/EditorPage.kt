/*
 * The six editor sections the user can move between.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.model

enum class EditorPage {
    BASIC,
    ADJUST,
    FILTERS,
    DRAW,
    TOOLS,
    MORE
}
