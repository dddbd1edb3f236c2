/*
 * Draws an icon from a painter at a square size and picks its tint from the style and the state.
 * The tint is worked out first. FromTokens looks up the theme color for the state through
 * BeatKitIconTokens, Fixed uses its own color, and Unspecified keeps the painter's colors. The
 * description goes to Icon and is also set in semantics with an image role.
 */
package com.solsatro.androidbeatkit.components.icons

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Applies [BeatKitIconTokens] state colors at render time when [style] is
 * [BeatKitIconStyle.FromTokens].
 */
@Composable
fun BeatKitIcon(
    icon: BeatKitIconDefinition,
    modifier: Modifier = Modifier,
    state: BeatKitIconState = BeatKitIconState.Enabled,
    size: Dp = 24.dp,
    style: BeatKitIconStyle = BeatKitIconStyle.FromTokens,
) {
    val resolvedTint =
        when (style) {
            // The state only matters in this branch, because Fixed and Unspecified ignore it.
            BeatKitIconStyle.FromTokens -> BeatKitIconTokens.colorFor(state)
            is BeatKitIconStyle.Fixed -> style.color
            BeatKitIconStyle.Unspecified -> Color.Unspecified
        }
    Icon(
        painter = icon.icon,
        contentDescription = icon.contentDescription,
        modifier =
            modifier
                .size(size)
                .semantics {
                    contentDescription = icon.contentDescription
                    role = Role.Image
                },
        tint = resolvedTint,
    )
}
