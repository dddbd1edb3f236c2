/*
 * Renders a full-width, rounded feedback banner. Its colours come from
 * rememberFeedbackColors(type) and its dimensions from metricsFor(size), and one of two private
 * layouts, chosen by size, arranges the content. Both layouts share the same pieces: an icon slot
 * that falls back to a default icon for the type, text capped at two lines, and a progress bar
 * drawn only when progress is non-null. Simple keeps action and trailing on the icon row, while
 * Complex moves them to a right-aligned row beneath optional bottom content. Two public helpers
 * build a small text button and a close button that can be passed as those slots.
 */
package com.solsatro.androidbeatkit.components.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import com.solsatro.androidbeatkit.components.icons.BeatKitIconStyle
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.BeatKitTypography

@Composable
fun BeatKitFeedbackCore(
    type: BeatKitFeedbackType,
    size: BeatKitFeedbackSize,
    text: String,
    modifier: Modifier = Modifier,
    icon: (@Composable () -> Unit)? = null,
    action: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    progress: Float? = null, // optional progress bar (0f..1f)
    bottomContent: (@Composable () -> Unit)? = null
) {
    // Colours and metrics are resolved once here and handed down, so every child draws from the
    // same values.
    val colors: FeedbackColors = rememberFeedbackColors(type)
    val metrics: FeedbackMetrics = metricsFor(size)

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = metrics.minHeight)
            .semantics(mergeDescendants = true) {
                // With mergeDescendants the whole banner is one accessibility node, and the polite
                // live region has changes to its text announced without interrupting current
                // speech.
                liveRegion = LiveRegionMode.Polite
            },
        shape = RoundedCornerShape(metrics.cornerRadius),
        color = colors.container,
        contentColor = colors.content,

        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        // Only the Complex branch receives bottomContent, so the Simple size ignores that slot.
        when (size) {
            BeatKitFeedbackSize.Simple -> FeedbackSimple(
                text = text,
                icon = icon,
                type = type,
                action = action,
                trailing = trailing,
                progress = progress,
                colors = colors,
                metrics = metrics
            )

            BeatKitFeedbackSize.Complex -> FeedbackComplex(
                type = type,
                text = text,
                icon = icon,
                action = action,
                trailing = trailing,
                progress = progress,
                bottomContent = bottomContent,
                colors = colors,
                metrics = metrics
            )
        }
    }
}

@Composable
private fun FeedbackSimple(
    type: BeatKitFeedbackType,
    text: String,
    icon: (@Composable () -> Unit)?,
    action: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    progress: Float?,
    colors: FeedbackColors,
    metrics: FeedbackMetrics
) {
    Column(
        modifier = Modifier.padding(metrics.padding),
        verticalArrangement = Arrangement.spacedBy(metrics.gap)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(metrics.gap)
        ) {
            FeedbackIcon(type = type, custom = icon, colors = colors, metrics = metrics)
            // Weight 1f gives the text whatever width the icon, action and trailing leave, so long
            // text wraps or ellipsizes instead of pushing the buttons out of the row.
            FeedbackText(text = text, modifier = Modifier.weight(1f))

            action?.invoke()
            trailing?.invoke()
        }

        // Sits below the row and spans its width; with null progress nothing is emitted, so no
        // extra gap appears.
        FeedbackProgress(progress = progress, colors = colors, metrics = metrics)
    }
}

@Composable
private fun FeedbackComplex(
    type: BeatKitFeedbackType,
    text: String,
    icon: (@Composable () -> Unit)?,
    action: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    progress: Float?,
    bottomContent: (@Composable () -> Unit)?,
    colors: FeedbackColors,
    metrics: FeedbackMetrics
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(metrics.padding),
        verticalArrangement = Arrangement.spacedBy(metrics.gap)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(metrics.gap)
        ) {
            FeedbackIcon(type = type, custom = icon, colors = colors, metrics = metrics)
            FeedbackText(text = text, modifier = Modifier.weight(1f))
        }

        FeedbackProgress(progress = progress, colors = colors, metrics = metrics)

        // The Box is emitted only for non-null content, because spacedBy would otherwise add a gap
        // around an empty child.
        if (bottomContent != null) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                bottomContent.invoke()
            }
        }

        // The button row is built only when at least one button exists, for the same spacing
        // reason.
        if (action != null || trailing != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                action?.invoke()
                // The Spacer is added only with a trailing slot, giving a gap-wide space before
                // it; with action alone nothing follows it.
                if (trailing != null) {
                    Spacer(Modifier.width(metrics.gap))
                    trailing.invoke()
                }
            }
        }
    }
}

@Composable
private fun FeedbackIcon(
    type: BeatKitFeedbackType,
    custom: (@Composable () -> Unit)?,
    colors: FeedbackColors,
    metrics: FeedbackMetrics
) {
    // The fixed-size Box keeps the text starting at the same offset whether a custom or default
    // icon is shown.
    Box(
        modifier = Modifier.size(metrics.iconSize),
        contentAlignment = Alignment.TopStart
    ) {
        // A custom icon is drawn as given, without the type tint, inside the iconSize box.
        if (custom != null) {
            custom.invoke()
        } else {
            // Si tens colors de tipus definits, aplica-hi el tint
            val iconStyle = if (colors.iconTint != Color.Unspecified) {
                BeatKitIconStyle.Fixed(color = colors.iconTint)
            } else {
                BeatKitIconStyle.Unspecified
            }

            // The default icon is chosen by type and drawn at iconSize with the tint picked above.
            val icon = resolveDefaultIcon(type)
            icon.Enabled(size = metrics.iconSize, style = iconStyle)
        }
    }
}

@Composable
private fun FeedbackText(
    text: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = BeatKitTypography.current.body.medium.regular
    )
}

@Composable

fun BeatKitFeedbackDefaultAction(
    label: String,
    onClick: () -> Unit,
) {
    // A small, neutral text-style button with no icon, showing label and calling onClick when
    // pressed.
    BeatKitButton.textNeutral.sm.IconOff(
        text = label,
        onClick = onClick
    )
}

@Composable
fun BeatKitFeedbackDefaultClose(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The button's modifier and the close icon are both sized at 24.dp; any caller modifier is
    // applied before that size.
    IconButton(onClick = onClick, modifier = modifier.size(24.dp)) {
        BeatKitIcons.xClose.Enabled(modifier = Modifier.size(24.dp))
    }
}

@Composable
private fun FeedbackProgress(
    progress: Float?,
    colors: FeedbackColors,
    metrics: FeedbackMetrics
) {
    // Returning early emits no layout node, so the parent's spacedBy leaves no gap for a missing
    // bar.
    if (progress == null) return
    // Out-of-range input is clamped: 1.4f draws full, -0.2f draws empty, and 0.35f is unchanged.
    val clamped = progress.coerceIn(0f, 1f)
    // The progress lambda returns the clamped value, and the clip rounds both the bar and its
    // track to progressRadius.
    LinearProgressIndicator(
        progress = { clamped },
        modifier = Modifier
            .fillMaxWidth()
            .height(metrics.progressHeight)
            .clip(RoundedCornerShape(metrics.progressRadius)),
        color = colors.progress,
        trackColor = colors.progressTrack
    )
}
