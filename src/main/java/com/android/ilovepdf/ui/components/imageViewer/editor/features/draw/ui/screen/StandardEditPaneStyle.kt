/*
 * Defines three fixed styles a standard edit pane can take.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

internal enum class StandardEditPaneStyle {
    CompactSinglePane,
    LargeSinglePane,
    SidePane
}
