/*
 * Defines the default typography scale as a fixed tree of Compose text styles and publishes it
 * through a composition local. There are five categories, each with large, medium and small sizes,
 * and each size holds a regular and an emphasized style. Within a pair the size and line height
 * match, and mostly only the weight differs. Top-level properties initialize in file order, so
 * every pair is declared before the group that uses it, and every group before
 * DefaultBeatKitTypography.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Convenience accessor for typography tokens. */
object BeatKitTypography {
    /**
     * Returns the value provided by the nearest enclosing provider of LocalBeatKitTypography, or
     * DefaultBeatKitTypography when there is none.
     */
    val current: BeatKitTypographyData
        /**
         * Because of these annotations the getter can only be called during composition, and the
         * read adds no groups of its own to the composition.
         */
        @Composable @ReadOnlyComposable
        get() = LocalBeatKitTypography.current
}

/**
 * Letter spacing in em scales with font size. At 57sp the regular 0.0025em is about 0.14sp, while
 * the emphasized 0.025em is about 1.43sp, ten times wider. This pair is the only one whose spacing
 * changes with emphasis.
 */
private val displayLargePair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 57.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.0025.em,
        lineHeight = 64.sp,
    ),
    emphasized = TextStyle(
        fontSize = 57.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.025.em,
        lineHeight = 64.sp,
    ),
)

/**
 * Emphasis here changes only the weight, from Normal to Bold, and the same holds for
 * displaySmallPair and every headline pair.
 */
private val displayMediumPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 45.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 52.sp,
    ),
    emphasized = TextStyle(
        fontSize = 45.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 52.sp,
    ),
)

private val displaySmallPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 36.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 44.sp,
    ),
    emphasized = TextStyle(
        fontSize = 36.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 44.sp,
    ),
)

/**
 * Each group maps a category to its three sizes, ordered from the largest text down.
 */
private val displayGroup = BeatKitSizeGroup(
    large = displayLargePair,
    medium = displayMediumPair,
    small = displaySmallPair,
)

private val headlineLargePair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 40.sp,
    ),
    emphasized = TextStyle(
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 40.sp,
    ),
)

private val headlineMediumPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 36.sp,
    ),
    emphasized = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 36.sp,
    ),
)

private val headlineSmallPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 32.sp,
    ),
    emphasized = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 32.sp,
    ),
)

private val headlineGroup = BeatKitSizeGroup(
    large = headlineLargePair,
    medium = headlineMediumPair,
    small = headlineSmallPair,
)

private val titleLargePair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 28.sp,
    ),
    emphasized = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 28.sp,
    ),
)

/**
 * Unlike the larger sizes, the regular style for title medium and small starts at Medium weight,
 * so emphasis moves from Medium to Bold.
 */
private val titleMediumPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
    ),
    emphasized = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
    ),
)

private val titleSmallPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.sp,
    ),
    emphasized = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 20.sp,
    ),
)

private val titleGroup = BeatKitSizeGroup(
    large = titleLargePair,
    medium = titleMediumPair,
    small = titleSmallPair,
)

/**
 * Body styles emphasize with SemiBold rather than Bold. Spacing is the same in both styles:
 * 0.001em at 16sp is 0.016sp.
 */
private val bodyLargePair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.001.em,
        lineHeight = 20.sp,
    ),
    emphasized = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.001.em,
        lineHeight = 20.sp,
    ),
)

private val bodyMediumPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.005.sp,
        lineHeight = 16.sp,
    ),
    emphasized = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.005.sp,
        lineHeight = 16.sp,
    ),
)

/**
 * At 12sp, 0.005em works out to 0.06sp of spacing, the same for both weights.
 */
private val bodySmallPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.005.em,
        lineHeight = 16.sp,
    ),
    emphasized = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.005.em,
        lineHeight = 16.sp,
    ),
)

private val bodyGroup = BeatKitSizeGroup(
    large = bodyLargePair,
    medium = bodyMediumPair,
    small = bodySmallPair,
)

/**
 * Label pairs emphasize only up to Medium weight, the lightest emphasis in the scale.
 */
private val labelLargePair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp,
    ),
    emphasized = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
    ),
)

private val labelMediumPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.0025.em,
        lineHeight = 20.sp,
    ),
    emphasized = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.0025.em,
        lineHeight = 20.sp,
    ),
)

private val labelSmallPair = BeatKitStylePair(
    regular = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.sp,
    ),
    emphasized = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.sp,
    ),
)

private val labelGroup = BeatKitSizeGroup(
    large = labelLargePair,
    medium = labelMediumPair,
    small = labelSmallPair,
)

/**
 * Named arguments let this call list body before label, even though the constructor declares label
 * before body. Swapping the two to match positions would otherwise be easy to get wrong.
 */
val DefaultBeatKitTypography = BeatKitTypographyData(
    display = displayGroup,
    headline = headlineGroup,
    title = titleGroup,
    body = bodyGroup,
    label = labelGroup,
)

/**
 * With a static local, providing a new value recomposes the whole subtree under the provider
 * instead of only the readers. The lambda supplies the default when no provider is present.
 */
val LocalBeatKitTypography = staticCompositionLocalOf { DefaultBeatKitTypography }
