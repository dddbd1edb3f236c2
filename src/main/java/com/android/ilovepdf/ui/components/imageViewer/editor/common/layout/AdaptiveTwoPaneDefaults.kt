package com.android.ilovepdf.ui.components.imageViewer.editor.common.layout

import androidx.compose.ui.unit.dp

object AdaptiveTwoPaneDefaults {
    /**
     * initialSidePaneWidth of 420dp sits inside the 320dp to 560dp Min..Max range.
     */
    val initialSidePaneWidth = 420.dp
    val minSidePaneWidth = 320.dp
    val maxSidePaneWidth = 560.dp
    val dividerTouchWidth = 16.dp
    val dividerHandleWidth = 4.dp
    val dividerHandleHeight = 56.dp
}
