/*
 * Fixed dp sizes for a side pane and its divider; the 420.dp initial width lies between the 320.dp
 * minimum and 560.dp maximum.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout

import androidx.compose.ui.unit.dp

internal object EditTwoPaneDefaults {
    val InitialSidePaneWidth = 420.dp
    val MinSidePaneWidth = 320.dp
    val MaxSidePaneWidth = 560.dp
    val DividerTouchWidth = 16.dp
    val DividerHandleWidth = 4.dp
    val DividerHandleHeight = 56.dp
}
