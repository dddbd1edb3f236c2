package com.android.ilovepdf

import androidx.compose.runtime.Composable
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

/**
 * Holds the lambda in a singleton object, so every caller shares one instance.
 */
object `ComposableSingletons$ILovePdfApplicationKt` {
    // Wraps the given content in the app theme with its default settings.
    internal val tooltipTheme: @Composable (@Composable () -> Unit) -> Unit =
        { content ->
            ILovePDFTheme {
                content()
            }
        }
}
