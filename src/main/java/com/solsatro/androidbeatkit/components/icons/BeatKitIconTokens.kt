/*
 * Maps each icon state to a color from the current LocalBeatKitColors value, so it can only be
 * called from composable code.
 */
package com.solsatro.androidbeatkit.components.icons

import androidx.compose.runtime.Composable
import com.solsatro.androidbeatkit.theme.LocalBeatKitColors

object BeatKitIconTokens {
    @Composable
    fun colorFor(state: BeatKitIconState) =
        with(LocalBeatKitColors.current) {
            when (state) {
                BeatKitIconState.Enabled -> icon.primary
                BeatKitIconState.Disabled -> icon.disabled
                // Active and Error use accent colors, not icon colors.
                BeatKitIconState.Active -> accent.default
                BeatKitIconState.Inactive -> icon.secondary
                BeatKitIconState.Error -> accent.highlight
            }
        }
}
