package com.android.ilovepdf.ui.components.imageViewer.editor.common.layout

import androidx.compose.ui.unit.dp

object AdaptiveTwoPaneDefaults {
    /**
     * InitialSidePaneWidth of 420dp sits inside the 320dp to 560dp Min..Max range.
     */
    val InitialSidePaneWidth = 420.dp
    val MinSidePaneWidth = 320.dp
    val MaxSidePaneWidth = 560.dp
    val DividerTouchWidth = 16.dp
    val DividerHandleWidth = 4.dp
    val DividerHandleHeight = 56.dp
}
