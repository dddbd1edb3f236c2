package com.android.ilovepdf.ui.beatkitlibrary

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.solsatro.androidbeatkit.theme.BeatKitTheme

/**
 * One-import entry point for App Design System (Compose).
 *
 * Consumers normally just wrap their UI with:
 *
 *   ILovePDFDesignSystem.Theme(darkTheme = isSystemInDarkTheme()) {
 *       AppContent()
 *   }
 *
 * Then in components use the shortcut accessors (via [ILovePDFColors],
 * [ILovePDFTypography], [ILovePDFSpacing], [ILovePDFRadius]) instead of passing
 * token objects as parameters:
 *
 *   Box(modifier = Modifier.background(ILovePDFColors.current.background))
 *   Text(
 *       text = stringResource(R.string.headline),
 *       style = ILovePDFTypography.display.large
 *   )
 *   Box(modifier = Modifier.padding(ILovePDFSpacing.current.md))
 *   Box(modifier = Modifier.clip(RoundedCornerShape(ILovePDFRadius.current.card)))
 *   Icon(painter, tint = ILovePDFColors.current.contentPrimary)
 */
object ILovePDFDesignSystem {

    /**
     * The canonical entry for App Design System in Compose.
     *
     * @param darkTheme Whether to use the dark color scheme. Defaults to the system setting.
     * @param content The UI to render inside the BeatKit theme.
     */
    @Composable
    fun Theme(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) = BeatKitTheme(darkTheme, content = content)
}
