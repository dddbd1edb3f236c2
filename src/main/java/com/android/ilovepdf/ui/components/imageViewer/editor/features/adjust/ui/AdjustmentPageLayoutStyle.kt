/*
 * Names three layout styles for the adjustment page, with Default declared first.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

enum class AdjustmentPageLayoutStyle {
    Default,
    CenteredSinglePane,
    SidePane
}
