/*
 * Draws a circular add button: an outer box of size `size` holds a clipped, clickable circle with
 * a centered plus icon, plus an optional badge dot in the top-end corner. All fixed colors come
 * from LocalBeatKitColors, so the function must run inside a composition that provides that local,
 * as the previews do through BeatKitPreviewWrapper. The circle fill and the badge ring both use
 * the theme's secondary text color, and the icon uses the secondary icon color.
 */
package com.solsatro.androidbeatkit.components.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.utils.BeatKitPreviewWrapper

/**
 * iconSize bounds only the box around the plus icon, and badgeSize sets the badge diameter; a null
 * or unspecified badgeColor hides the badge.
 */
@Composable
fun BeatKitCircleAddButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    iconSize: Dp = 28.dp,
    badgeSize: Dp = 14.dp,
    badgeColor: Color? = null,
    contentDescription: String = "Add"
) {
    val colors = LocalBeatKitColors.current

    // The outer box carries only the size, so the badge can align to its corner outside the inner
    // circle's clip.
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // The clip comes before the background and clickable, so both the fill and the click
        // ripple are drawn within the circle.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(colors.text.secondary)
                .clickable(onClick = onClick)
                .semantics {
                    // Accessibility services read the caller's text, "Add" by default, and
                    // announce the element as a button.
                    this.contentDescription = contentDescription
                    this.role = Role.Button
                },
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.size(iconSize),
                contentAlignment = Alignment.Center
            ) {
                BeatKitIcons.plus.Enabled(
                    style = BeatKitIconStyle.Fixed(
                        color = colors.icon.secondary,
                    )
                )
            }
        }

        // The badge is only drawn for a specified color
        if (badgeColor != null && badgeColor != Color.Unspecified) {
            // The offset moves the badge 1dp left and 1dp down from the corner, and the 1.5dp ring
            // in the fill color sets it off from the circle edge.
            Box(
                modifier = Modifier
                    .size(badgeSize)
                    .align(Alignment.TopEnd)
                    .offset(x = (-1).dp, y = 1.dp)
                    .clip(CircleShape)
                    .background(badgeColor, CircleShape)
                    .border(
                        width = 1.5.dp,
                        color = colors.text.secondary,
                        shape = CircleShape
                    )
            )
        }
    }
}

@Preview
@Composable
private fun BeatKitCircleAddButtonPreview() {
    BeatKitPreviewWrapper {
        BeatKitCircleAddButton(onClick = {})
    }
}

@Preview
@Composable
private fun BeatKitCircleAddButtonWithBadgePreview() {
    BeatKitPreviewWrapper {
        BeatKitCircleAddButton(
            onClick = {},
            badgeColor = Color.Red
        )
    }
}
