// Stand-in for the Nutrient SDK theme entry points (io.nutrient.ui.theme; no registry serves the SDK).
package io.nutrient.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.pspdfkit.compose.theme.DocumentInfoIconScheme
import com.pspdfkit.compose.theme.LocalUiColors
import com.pspdfkit.compose.theme.UiColorScheme
import com.pspdfkit.compose.theme.UiIconScheme

@Composable
fun WithUiTheme(scheme: UiColorScheme, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalUiColors provides scheme, content = content)
}

fun getDefaultUiIcons(): UiIconScheme = UiIconScheme(DocumentInfoIconScheme())
