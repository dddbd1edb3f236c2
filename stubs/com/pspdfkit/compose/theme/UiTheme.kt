// Stand-in for the Nutrient/PSPDFKit SDK Compose theme (com.pspdfkit.compose.theme; no registry serves the SDK):
// the toolbar colours, taken from the app's Material 3 colour scheme and handed down with WithUiTheme.
package com.pspdfkit.compose.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

data class ToolbarPopupColors(val backgroundColor: Color)

/** The document-info icons; the stand-in viewer has no document-info screen, so it carries none. */
class DocumentInfoIconScheme

class UiColorScheme internal constructor(internal val mainToolbar: MainToolbarColors) {
    companion object {
        @Composable
        fun default(): UiColorScheme = MaterialTheme.colorScheme.let { c ->
            UiColorScheme(MainToolbarColors(backgroundColor = c.surface, textColor = c.onSurface, popup = ToolbarPopupColors(c.surfaceContainer),
                titleTextColor = c.onSurface, iconColor = c.onSurfaceVariant, iconSelectedColor = c.primary))
        }
    }
}

internal val LocalUiColors = staticCompositionLocalOf<UiColorScheme?> { null }

object UiTheme {
    val colors: UiColorScheme
        @Composable @ReadOnlyComposable get() = LocalUiColors.current ?: error("No UiColorScheme: wrap the content in WithUiTheme")
}

val uiColors: UiColorScheme
    @JvmName("currentUiColors") @Composable get() = getUiColors()

@Composable
fun getUiColors(): UiColorScheme = LocalUiColors.current ?: UiColorScheme.default()
