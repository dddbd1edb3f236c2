/*
 * Holds one BeatKitIconDefinition and offers five composables that each pass it, with the caller's
 * modifier, size and style, to BeatKitIcon under a fixed BeatKitIconState, so callers choose the
 * state by method name.
 */
package com.solsatro.androidbeatkit.components.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Accessor that renders its icon definition in a specific state without
 * constructing explicit component instances.
 */
class BeatKitIconEntry(
    private val definition: BeatKitIconDefinition
) {
    /**
     * The 24.dp size and FromTokens style defaults are repeated in all five methods, so changing
     * one means changing every method to keep the states consistent.
     */
    @Composable
    fun Enabled(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens
    ) {
        // Arguments are positional, so their order must match BeatKitIcon's parameters:
        // definition, modifier, state, size, style.
        BeatKitIcon(definition, modifier, BeatKitIconState.Enabled, size, style)
    }

    @Composable
    fun Disabled(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens
    ) {
        BeatKitIcon(definition, modifier, BeatKitIconState.Disabled, size, style)
    }

    @Composable
    fun Active(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens
    ) {
        BeatKitIcon(definition, modifier, BeatKitIconState.Active, size, style)
    }

    @Composable
    fun Inactive(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens
    ) {
        BeatKitIcon(definition, modifier, BeatKitIconState.Inactive, size, style)
    }

    @Composable
    fun Error(
        modifier: Modifier = Modifier,
        size: Dp = 24.dp,
        style: BeatKitIconStyle = BeatKitIconStyle.FromTokens
    ) {
        // Only the state constant separates this call from the other four.
        BeatKitIcon(definition, modifier, BeatKitIconState.Error, size, style)
    }
}
