/*
 * Builds the app theme: it picks the BeatKit light or dark palette, turns it into a Material 3
 * color scheme (or uses the device's dynamic colors on Android 12 and later), and provides BeatKit
 * colors, typography, spacing and radius through composition locals around a MaterialTheme. The
 * locals always get the BeatKit palette, even when Material uses dynamic colors, so the two can
 * differ. A side effect tints the status bar to match the chosen palette.
 */
package com.solsatro.androidbeatkit.theme

import androidx.compose.runtime.Composable
import android.app.Activity
import android.os.Build
import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Reads the palette that the BeatKitTheme composable provides, so read it from content composed
 * inside BeatKitTheme; outside it, it yields the local's default.
 */
object BeatKitTheme {
    val colors: BeatKitColors
        @Composable get() = LocalBeatKitColors.current
}

/**
 * Application entrypoint which provides basic color, shape, font configuration and MaterialTheme
 * management.
 */
@Composable
fun BeatKitTheme(
    useDarkTheme: Boolean = isSystemInDarkTheme(),
    useDynamicColor: Boolean = false,
    typography: BeatKitTypographyData = DefaultBeatKitTypography,
    motionScheme: MotionScheme = MotionScheme.expressive(),
    content: @Composable () -> Unit
) {
    // The palette depends only on useDarkTheme, so it is still used for the locals and the status
    // bar when dynamic color is chosen.
    val beatkitColorScheme = if (useDarkTheme) BeatKitDarkColors else BeatKitLightColors

    val context = LocalContext.current
    val target = when {
        // Dynamic color needs API 31 or later; on older devices useDynamicColor true falls
        // through. For example, API 30 with dark theme takes the darkColorScheme branch.
        useDynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            if (useDarkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        useDarkTheme -> {
            // Only these ten roles are mapped; every other Material role keeps darkColorScheme's
            // defaults.
            darkColorScheme(
                primary = beatkitColorScheme.accent.default,
                onPrimary = beatkitColorScheme.buttons.primary.text.default,
                primaryContainer = beatkitColorScheme.accent.highlight,
                onPrimaryContainer = beatkitColorScheme.text.primary,
                background = beatkitColorScheme.surface.primary,
                onBackground = beatkitColorScheme.text.primary,
                surface = beatkitColorScheme.surface.secondary,
                onSurface = beatkitColorScheme.text.title,
                error = beatkitColorScheme.icon.error,
                outline = beatkitColorScheme.border.default,
            )
        }
        else -> {
            // Uses the same mapping as the dark branch; keep the two in step when you change
            // roles.
            lightColorScheme(
                primary = beatkitColorScheme.accent.default,
                onPrimary = beatkitColorScheme.buttons.primary.text.default,
                primaryContainer = beatkitColorScheme.accent.highlight,
                onPrimaryContainer = beatkitColorScheme.text.primary,
                background = beatkitColorScheme.surface.primary,
                onBackground = beatkitColorScheme.text.primary,
                surface = beatkitColorScheme.surface.secondary,
                onSurface = beatkitColorScheme.text.title,
                error = beatkitColorScheme.icon.error,
                outline = beatkitColorScheme.border.default,
            )
        }
    }

    val view = LocalView.current
    // In layout previews, edit mode is true and there is no Activity window to style.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the bar color follows theme
        // changes.
        SideEffect {
            applySystemBars(view, beatkitColorScheme, useDarkTheme)
        }
    }

    CompositionLocalProvider(
        LocalBeatKitColors provides beatkitColorScheme,
        LocalBeatKitTypography provides typography,
        LocalBeatKitSpacing provides DefaultBeatKitSpacing,
        LocalBeatKitRadius provides DefaultBeatKitRadius
    ) {
        MaterialTheme(
            colorScheme = target,
            motionScheme = motionScheme,
            typography = typography.toMaterialTypography(),
            content = content
        )
    }
}

private fun applySystemBars(view: View, colors: BeatKitColors, useDarkTheme: Boolean) {
    // The safe cast gives null when the context is not itself an Activity, such as a
    // ContextWrapper, and the bars are then left as they are.
    val window = (view.context as? Activity)?.window ?: return
    @Suppress("DEPRECATION")
    window.statusBarColor = colors.surface.primary.toArgb()
    // Asks for dark status bar icons on the light theme and light icons on the dark theme.
    WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !useDarkTheme
}

/**
 * Takes only the regular style of each pair, so emphasized styles reach components only through
 * LocalBeatKitTypography.
 */
private fun BeatKitTypographyData.toMaterialTypography(): Typography = Typography(
    displayLarge = display.large.regular,
    displayMedium = display.medium.regular,
    displaySmall = display.small.regular,
    headlineLarge = headline.large.regular,
    headlineMedium = headline.medium.regular,
    headlineSmall = headline.small.regular,
    titleLarge = title.large.regular,
    titleMedium = title.medium.regular,
    titleSmall = title.small.regular,
    bodyLarge = body.large.regular,
    bodyMedium = body.medium.regular,
    bodySmall = body.small.regular,
    labelLarge = label.large.regular,
    labelMedium = label.medium.regular,
    labelSmall = label.small.regular
)
