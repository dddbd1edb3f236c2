/*
 * Holds the look of a tooltip as one immutable value: the colors and text styles of the scrim,
 * highlight, bubble, badge, counter and action, plus the sizes that set padding, corners, margins,
 * gaps, width and elevation.
 */
package com.mobile.ilovepdf.tooltips

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class TooltipStyle(
    val scrimColor: @Composable () -> Color = { Color.Black.copy(alpha = 0.74f) },
    val highlightBorderColor: @Composable () -> Color = { Color.Red },
    val bubbleColor: @Composable () -> Color = { Color.White },
    val titleColor: @Composable () -> Color = { Color(0xFF191919) },
    val textColor: @Composable () -> Color = { Color(0xFF2D2D2D) },
    val badgeTextColor: @Composable () -> Color = { Color(0xFF2D2D2D) },
    val counterColor: @Composable () -> Color = { Color(0xFF2D2D2D) },
    val actionColor: @Composable () -> Color = { Color(0xFF2164F3) },
    val actionContainerColor: @Composable () -> Color = { Color.White },
    val titleStyle: @Composable () -> TextStyle = { TextStyle.Default },
    val textStyle: @Composable () -> TextStyle = { TextStyle.Default },
    val badgeTextStyle: @Composable () -> TextStyle = { TextStyle.Default },
    val counterTextStyle: @Composable () -> TextStyle = { TextStyle.Default },
    val badgeContainerColor: @Composable () -> Color = { Color.White },
    val highlightPadding: Dp = 8.dp,
    val highlightCornerRadius: Dp = 12.dp,
    val bubbleCornerRadius: Dp = 16.dp,
    val bubbleMargin: Dp = 16.dp,
    val bubbleGap: Dp = 12.dp,
    val bubbleHorizontalPadding: Dp = 24.dp,
    val bubbleVerticalPadding: Dp = 20.dp,
    val maxBubbleWidth: Dp = 340.dp,
    val bubbleElevation: Dp = 8.dp,
    val highlightBorderWidth: Dp = 2.dp
)
