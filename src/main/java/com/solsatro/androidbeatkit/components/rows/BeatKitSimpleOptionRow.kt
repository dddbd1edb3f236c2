/*
 * Draws a full-width tappable option row with a leading tinted icon, a title with an optional
 * subtitle, and a trailing marker. Colors, typography and spacing are read once from the theme's
 * composition locals and passed to each child. The trailing slot shows a premium badge when
 * isPremium is set, otherwise a next arrow when showNext is set, and otherwise stays empty. A
 * preview renders one sample row inside the preview wrapper.
 */
package com.solsatro.androidbeatkit.components.rows

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.solsatro.androidbeatkit.R
import com.solsatro.androidbeatkit.theme.BeatKitSizeTokens
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitSpacing
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography
import com.solsatro.androidbeatkit.utils.BeatKitPreviewWrapper
import com.solsatro.androidbeatkit.utils.clickableWithCustomRipple

/**
 * isPremium takes precedence over showNext, so isPremium = true with showNext = true shows only
 * the badge.
 */
@Composable
fun BeatKitSimpleOptionRow(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showNext: Boolean = true,
    isPremium: Boolean = false,
    subtitle: String? = null
) {
    val colors = LocalBeatKitColors.current
    val typography = LocalBeatKitTypography.current
    val spacing = LocalBeatKitSpacing.current

    // Click handling comes before padding, so the ripple and touch area include the padded edges.
    // The semantics block gives screen readers a button named by the title.
    Row(
        modifier = modifier.fillMaxWidth()
            .clickableWithCustomRipple( onClick = onClick, rippleColor = colors.accent.default)
            .padding(vertical = spacing._2xs, horizontal = spacing.sm)
            .semantics {
                role = Role.Button
                contentDescription = title
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description keeps this icon silent, since the row's semantics already announce
        // the title.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(BeatKitSizeTokens.iconSize),
            tint = colors.icon.primary
        )

        Spacer(Modifier.width(spacing.sm))

        // With weight(1f), the text column fills whatever width the icon and trailing marker
        // leave. A long title wraps to two lines and then ellipsizes instead of pushing the
        // trailing marker out.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
        Text(
            text = title,
            color = colors.text.title,
            style = typography.body.large.regular,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )

            // Only null skips the subtitle. An empty string still adds a Text with its top
            // padding.
            if (subtitle != null) {
                Text(
                    modifier = Modifier.padding(top = spacing._3xs),
                    text = subtitle,
                    color = colors.text.secondary,
                    style = typography.body.small.regular,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        if (isPremium) {
            // Only the badge gets a leading spacer. The arrow sits directly against the weighted
            // column.
            Spacer(Modifier.width(spacing._2xs))
            Image(
                painter = painterResource(R.drawable.ic_premium_round_yellow),
                contentDescription = "Premium icon",
                modifier = Modifier.size(BeatKitSizeTokens.iconSize),
            )
        } else if (showNext) {
            // The arrow uses the smaller icon size and the secondary text color, so it reads as
            // less prominent than the leading icon.
            Icon(
                painter = painterResource(R.drawable.ic_config_next_arrow),
                contentDescription = null,
                modifier = Modifier.size(BeatKitSizeTokens.iconSizeSmall),
                tint = colors.text.secondary
            )
        }
    }
}

@Preview
@Composable
private fun BeatKitSimpleOptionRowPreview() {
    BeatKitPreviewWrapper {
        Column {
            // The sample sets both a subtitle and the arrow, so one preview shows the two-line
            // layout with a trailing marker.
            BeatKitSimpleOptionRow(
                icon = Icons.Filled.Settings,
                title = "Simple option",
                onClick = {},
                showNext = true,
                isPremium = false,
                subtitle = "Subtitle text"
            )
        }
    }
}
