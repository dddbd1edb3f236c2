package com.solsatro.androidbeatkit.components.feedback

import androidx.compose.runtime.Composable
import com.solsatro.androidbeatkit.icons.BeatKitIcons

/**
 * Shared composable lambdas used by the feedback layouts.
 */
internal object ComposableSingletons {

    /**
     * Draws the enabled close icon with its default parameters.
     */
    internal val enabledCloseIcon: @Composable () -> Unit = {
        BeatKitIcons.xClose.Enabled()
    }
}
