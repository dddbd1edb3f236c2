/*
 * Draws a circular icon button with an optional one-line title underneath. Its state value and the
 * current theme palette decide its colors, its content and whether it can be clicked. The
 * composable reads colors and typography from composition locals and picks a background and
 * content color for the state. It then limits a column to the smaller of the available width and
 * labelMaxWidth. Inside the circle it shows the disabled icon, the displayValue text or the active
 * icon, depending on state. Private previews render one button per state with a preview-only icon
 * object declared at the end.
 */
package com.solsatro.androidbeatkit.components.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle
import com.solsatro.androidbeatkit.components.icons.IconEntryProxy
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors
import com.solsatro.androidbeatkit.theme.LocalBeatKitTypography
import com.solsatro.androidbeatkit.theme.BeatKitDarkColors
import com.solsatro.androidbeatkit.utils.BeatKitPreviewWrapper

/**
 * Delays for the title marquee: it waits 500 ms before it first scrolls and 1000 ms between
 * repeats; these values are used only by basicMarquee below.
 */
private const val BeatKitSpecificButtonMarqueeInitialDelayMillis = 500
private const val BeatKitSpecificButtonMarqueeRepeatDelayMillis = 1_000

/**
 * Default upper bound for both the column width and the title width.
 */
private val BeatKitSpecificButtonDefaultMaxLabelWidth = 96.dp

@Composable
fun BeatKitSpecificButton(
    title: String,
    titleColor: Color = LocalBeatKitColors.current.text.primary,
    icon: IconEntryProxy,
    state: BeatKitSpecificButtonState,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    showLabel: Boolean = true,
    displayValue: String? = null,
    labelMaxWidth: Dp = BeatKitSpecificButtonDefaultMaxLabelWidth,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    val colors = LocalBeatKitColors.current
    val typography = LocalBeatKitTypography.current
    // Dark styling applies only when the palette equals BeatKitDarkColors. Any other palette gets
    // the surface.secondary background.
    val isDark = colors == BeatKitDarkColors
    // Only Disabled removes click handling and marks the node disabled; the other six states stay
    // clickable, including Active and Pressed.
    val isEnabled = state != BeatKitSpecificButtonState.Disabled

    // Three states share the neutral fill and four share accent.dark; for example, Hovered under
    // the dark palette gets surface.tertiary.
    val backgroundColor = when (state) {
        BeatKitSpecificButtonState.Disabled,
        BeatKitSpecificButtonState.Default,
        BeatKitSpecificButtonState.Hovered ->
            if (isDark) colors.surface.tertiary else colors.surface.secondary
        BeatKitSpecificButtonState.Focused,
        BeatKitSpecificButtonState.Active,
        BeatKitSpecificButtonState.Pressed,
        BeatKitSpecificButtonState.Entered -> colors.accent.dark
    }

    // Entered uses the text color because its circle shows a text value; every other non-disabled
    // state tints the icon with icon.primary.
    val contentColor = when (state) {
        BeatKitSpecificButtonState.Disabled -> colors.icon.disabled
        BeatKitSpecificButtonState.Entered -> colors.text.primary
        else -> colors.icon.primary
    }

    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter,
    ) {
        // When the parent gives unbounded width, for example in a horizontally scrolling row,
        // maxWidth is infinite, so labelMaxWidth is used directly. Otherwise the smaller value
        // wins: a 72 dp parent gives 72 dp and a 200 dp parent gives 96 dp.
        val labelWidth = if (constraints.maxWidth == Constraints.Infinity) {
            labelMaxWidth
        } else {
            maxWidth.coerceAtMost(labelMaxWidth)
        }

        Column(
            modifier = Modifier.width(labelWidth),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(if (showLabel) 8.dp else 0.dp),
        ) {
            // The clip comes before background and the clickable so that the fill and the ripple
            // indication are drawn inside the circle; size here affects only the circle, not the
            // column.
            Box(
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape)
                    .background(backgroundColor)
                    .then(
                        if (isEnabled) {
                            // The clickable is attached only when enabled, so a disabled button
                            // gets no click handling and no ripple. A null onLongClick leaves only
                            // the plain click.
                            Modifier.combinedClickable(
                                onLongClick = onLongClick,
                                onClick = onClick,
                            )
                        } else {
                            // A bare Modifier adds nothing to the chain, so the disabled circle
                            // keeps its size, clip and background.
                            Modifier
                        },
                    )
                    .semantics(mergeDescendants = false) {
                        role = Role.Button
                        if (!isEnabled) disabled()
                        // The spoken description includes the value only in Entered with a
                        // non-null displayValue; for example, "Intensity" with "+4" reads
                        // "Intensity, value +4", and every other case reads the title alone.
                        contentDescription =
                            if (state == BeatKitSpecificButtonState.Entered && displayValue != null) {
                                "$title, value $displayValue"
                            } else {
                                title
                            }
                    },
                contentAlignment = Alignment.Center,
            ) {
                // In Entered with a null displayValue nothing is drawn inside, so only the
                // accent.dark circle shows.
                when (state) {
                    BeatKitSpecificButtonState.Disabled -> {
                        icon.Disabled(
                            style = BeatKitIconStyle.Fixed(color = contentColor),
                        )
                    }
                    BeatKitSpecificButtonState.Entered -> {
                        if (displayValue != null) {
                            // The value text is as wide as the circle and is clipped, so a long
                            // value is cut at the circle's width and cannot widen the circle.
                            Text(
                                text = displayValue,
                                modifier = Modifier.width(size),
                                style = typography.body.large.regular,
                                color = contentColor,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                overflow = TextOverflow.Clip,
                                softWrap = false,
                            )
                        }
                    }
                    else -> {
                        icon.Active(
                            style = BeatKitIconStyle.Fixed(color = contentColor),
                        )
                    }
                }
            }

            // The title takes the full column width; with Int.MAX_VALUE iterations, basicMarquee
            // scrolls it repeatedly whenever it is wider than labelWidth.
            if (showLabel) {
                Text(
                    text = title,
                    modifier = Modifier
                        .width(labelWidth)
                        .basicMarquee(
                            iterations = Int.MAX_VALUE,
                            initialDelayMillis = BeatKitSpecificButtonMarqueeInitialDelayMillis,
                            repeatDelayMillis = BeatKitSpecificButtonMarqueeRepeatDelayMillis,
                        ),
                    style = typography.label.small.regular,
                    color = titleColor,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Clip,
                    softWrap = false,
                )
            }
        }
    }
}

@BeatKitPreviewAll
@Composable
private fun BeatKitSpecificButtonPreviewDefault() {
    BeatKitPreviewWrapper {
        BeatKitSpecificButton(
            title = "Blur",
            icon = BlurAddonIcons.Blur,
            state = BeatKitSpecificButtonState.Default,
            onClick = {},
        )
    }
}

/**
 * A 72 dp preview width is below 96 dp, so labelWidth here becomes 72 dp.
 */
@Preview(widthDp = 72, heightDp = 88)
@Composable
private fun BeatKitSpecificButtonPreviewActive() {
    BeatKitPreviewWrapper {
        BeatKitSpecificButton(
            title = "Contrast",
            icon = BlurAddonIcons.Blur,
            state = BeatKitSpecificButtonState.Active,
            onClick = {},
        )
    }
}

@Preview(widthDp = 72, heightDp = 88)
@Composable
private fun BeatKitSpecificButtonPreviewDisabled() {
    BeatKitPreviewWrapper {
        BeatKitSpecificButton(
            title = "Brightness",
            icon = BlurAddonIcons.Blur,
            state = BeatKitSpecificButtonState.Disabled,
            onClick = {},
        )
    }
}

@Preview(widthDp = 72, heightDp = 88)
@Composable
private fun BeatKitSpecificButtonPreviewEntered() {
    BeatKitPreviewWrapper {
        // This preview passes displayValue, so the circle shows "+4" instead of the icon.
        BeatKitSpecificButton(
            title = "Intensity",
            icon = BlurAddonIcons.Blur,
            state = BeatKitSpecificButtonState.Entered,
            displayValue = "+4",
            onClick = {},
        )
    }
}

@Preview(widthDp = 72, heightDp = 88)
@Composable
private fun BeatKitSpecificButtonPreviewFocused() {
    BeatKitPreviewWrapper {
        BeatKitSpecificButton(
            title = "Warmth",
            icon = BlurAddonIcons.Blur,
            state = BeatKitSpecificButtonState.Focused,
            onClick = {},
        )
    }
}

/**
 * Preview icon set of the blur add-on; the drop glyph stands for blur.
 */
private object BlurAddonIcons {
    /**
     * The getter returns BeatKitIcons.drop on every access.
     */
    val Blur: IconEntryProxy get() = BeatKitIcons.drop
}
