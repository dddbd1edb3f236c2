/*
 * Names the two placements for the crop controls: a bottom pane or a side pane.
 */
package com.android.ilovepdf.ui.screens.tool

enum class CropPdfControlsLayoutStyle {
    BottomPane,
    SidePane
}
