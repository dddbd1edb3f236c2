/*
 * Three layout modes for the editor, from compact single pane to two panes.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.common.layout

enum class EditAdaptiveUiMode {
    CompactSinglePane,
    LargeSinglePane,
    TwoPane
}
