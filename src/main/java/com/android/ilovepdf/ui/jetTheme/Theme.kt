package com.android.ilovepdf.ui.jetTheme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.solsatro.androidbeatkit.theme.BeatKitTheme

/**
 * App theme: BeatKit colors, typography and Material mapping. Callers that must keep the brand
 * colors pass dynamicColor = false; dynamic colors only apply from Android 12.
 */
@Composable
fun ILovePDFTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) = BeatKitTheme(useDarkTheme = darkTheme, useDynamicColor = dynamicColor, content = content)
