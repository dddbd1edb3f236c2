package com.solsatro.androidbeatkit.components.toolbars

import androidx.compose.ui.tooling.preview.Preview

/**
 * A single preview on a background, sized to the content.
 */
@Preview(showBackground = true)
annotation class BeatKitPreview
