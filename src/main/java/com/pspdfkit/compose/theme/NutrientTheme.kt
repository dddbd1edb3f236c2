package com.pspdfkit.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import io.nutrient.ui.theme.WithUiTheme

/**
 * The default 0 matches a new controller's starting key, so content outside any NutrientTheme sees
 * the initial value.
 */
internal val LocalNutrientThemeKey = compositionLocalOf { 0 }

/**
 * Provides a Nutrient-specific theme and exposes the current key of [controller] through
 * [LocalNutrientThemeKey], so that content depending on it is recomposed when [controller] invalidates.
 */
@Composable
public fun NutrientTheme(
    controller: NutrientThemeController = rememberNutrientThemeController(),
    content: @Composable () -> Unit,
) {
    // Reading key here subscribes this composable to invalidate(), so the provider below
    // recomposes with each new value.
    val key = controller.key
    val uiColors = getUiColors()

    CompositionLocalProvider(LocalNutrientThemeKey provides key) {
        WithUiTheme(uiColors) {
            content()
        }
    }
}

@Composable
public fun rememberNutrientThemeController(): NutrientThemeController = remember { NutrientThemeController() }
