package com.pspdfkit.compose.toolbar.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable

import com.pspdfkit.compose.toolbar.adapter.ToolbarCoordinator

/**
 * Returns a [ToolbarCoordinator] that is Compose-friendly: it is disposed when the call site
 * leaves composition and survives configuration changes via `rememberSaveable`.
 */
@Composable
public fun rememberNutrientToolbarCoordinator(): ToolbarCoordinator {
    val scope = rememberCoroutineScope()
    // The saver captures this composition's scope, so a restored coordinator runs in the current
    // scope.
    val saver = toolbarCoordinatorSaver(scope)
    val coordinator =
        rememberSaveable(
            scope,
            saver = saver,
        ) {
            ToolbarCoordinator(scope)
        }
    // Keyed on the instance, so a replaced coordinator is closed as well as one leaving
    // composition.
    DisposableEffect(coordinator) {
        onDispose { coordinator.close() }
    }
    return coordinator
}
