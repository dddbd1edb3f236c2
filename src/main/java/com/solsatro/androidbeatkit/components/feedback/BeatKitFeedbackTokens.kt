/*
 * Maps a feedback size to fixed spacing metrics and a feedback type to its default icon and themed
 * colors. The two metrics sets are top-level values built once, and metricsFor returns the shared
 * instance for a size. The complex set differs in its first and third values and in having no
 * bottom padding. rememberFeedbackColors reads the theme color tokens and caches the
 * FeedbackColors it builds until the type or the token set changes.
 */
package com.solsatro.androidbeatkit.components.feedback

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solsatro.androidbeatkit.components.icons.IconEntryProxy
import com.solsatro.androidbeatkit.icons.BeatKitIcons
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors

/** Metrics for the simple feedback message. */
internal val SimpleMetrics = FeedbackMetrics(
    64.dp,
    8.dp,
    8.dp,
    PaddingValues(horizontal = 16.dp, vertical = 16.dp),
    24.dp,
    4.dp,
    2.dp,
    24.dp,
)

/** Metrics for the complex feedback message. */
internal val ComplexMetrics = FeedbackMetrics(
    80.dp,
    8.dp,
    12.dp,
    PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
    24.dp,
    4.dp,
    2.dp,
    24.dp,
)

/**
 * The when covers every enum value as an expression, so adding a size stops compilation until a
 * metrics set is chosen for it.
 */
internal fun metricsFor(size: BeatKitFeedbackSize): FeedbackMetrics = when (size) {
    BeatKitFeedbackSize.Simple -> SimpleMetrics
    BeatKitFeedbackSize.Complex -> ComplexMetrics
}

/**
 * Premium takes its icon from the General category. Every other type uses a solid circle icon from
 * Feedback.
 */
internal fun resolveDefaultIcon(type: BeatKitFeedbackType): IconEntryProxy = when (type) {
    BeatKitFeedbackType.Info -> BeatKitIcons.Category.Feedback.infoCircleSolid
    BeatKitFeedbackType.Error -> BeatKitIcons.Category.Feedback.xCircleSolid
    BeatKitFeedbackType.Alert -> BeatKitIcons.Category.Feedback.alertCircleSolid
    BeatKitFeedbackType.Success -> BeatKitIcons.Category.Feedback.checkCircleSolid
    BeatKitFeedbackType.Premium -> BeatKitIcons.Category.General.crownPremium
}

/**
 * Per-variant colors resolved from the tokens.
 */
@Composable
internal fun rememberFeedbackColors(type: BeatKitFeedbackType): FeedbackColors {
    // Reading the composition local makes this call recompose on theme changes. Keying remember on
    // tokens rebuilds the colors for a new token set.
    val tokens = LocalBeatKitColors.current
    return remember(type, tokens) {
        // The success icon color and the border are shared by every type and fill the last two
        // slots of each FeedbackColors.
        val successIcon = tokens.icon.success
        val border = tokens.border.default
        when (type) {
            // All three text slots use text.primary. Only the surface in the first slot and the
            // icon color in the fifth slot change with the type.
            BeatKitFeedbackType.Info -> FeedbackColors(
                tokens.surface.info,
                tokens.text.primary,
                tokens.text.primary,
                tokens.text.primary,
                tokens.icon.info,
                successIcon,
                border,
            )
            BeatKitFeedbackType.Error -> FeedbackColors(
                tokens.surface.error,
                tokens.text.primary,
                tokens.text.primary,
                tokens.text.primary,
                tokens.icon.error,
                successIcon,
                border,
            )
            // Alert pairs the alert surface with the warning icon token.
            BeatKitFeedbackType.Alert -> FeedbackColors(
                tokens.surface.alert,
                tokens.text.primary,
                tokens.text.primary,
                tokens.text.primary,
                tokens.icon.warning,
                successIcon,
                border,
            )
            // For Success, the fifth and sixth slots hold the same color.
            BeatKitFeedbackType.Success -> FeedbackColors(
                tokens.surface.success,
                tokens.text.primary,
                tokens.text.primary,
                tokens.text.primary,
                tokens.icon.success,
                successIcon,
                border,
            )
            // Premium alone passes Color.Unspecified as its icon color instead of a theme icon
            // token.
            BeatKitFeedbackType.Premium -> FeedbackColors(
                tokens.surface.premium,
                tokens.text.primary,
                tokens.text.primary,
                tokens.text.primary,
                Color.Unspecified,
                successIcon,
                border,
            )
        }
    }
}
