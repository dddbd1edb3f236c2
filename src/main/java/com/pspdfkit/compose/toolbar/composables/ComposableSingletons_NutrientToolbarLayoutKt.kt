package com.pspdfkit.compose.toolbar.composables

import androidx.compose.runtime.Composable

import com.pspdfkit.compose.toolbar.state.ToolbarAction

/**
 * Holds one shared lambda instance, built once, so every use reuses the same object.
 */
object ComposableSingletons_NutrientToolbarLayoutKt {

    // Overflow button with no items and a click handler that does nothing
    internal val emptyOverflowButton: @Composable () -> Unit = {
        OverflowButton(emptyList(), { _: ToolbarAction -> })
    }
}
