/*
 * Wraps preview content in BeatKitTheme so composables render with the library's theme.
 */
package com.solsatro.androidbeatkit.utils

import androidx.compose.runtime.Composable
import com.solsatro.androidbeatkit.theme.BeatKitTheme

@Composable
fun BeatKitPreviewWrapper(content: @Composable () -> Unit) {
    BeatKitTheme {
        content()
    }
}
