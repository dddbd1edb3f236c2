/*
 * Names the two placements CropControls can lay itself out for.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui

enum class CropControlsLayoutStyle {
    BottomPane,
    SidePane,
}
