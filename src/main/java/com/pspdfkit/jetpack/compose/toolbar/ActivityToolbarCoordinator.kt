package com.pspdfkit.jetpack.compose.toolbar

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import com.pspdfkit.compose.toolbar.adapter.ToolbarCoordinator

/**
 * Returns a [ToolbarCoordinator] scoped to this [ComponentActivity]'s ViewModel store.
 *
 * The coordinator survives configuration changes (rotation).
 */
public fun ComponentActivity.nutrientToolbarCoordinator(): ToolbarCoordinator {
    // Every call on the same activity gets the same ViewModel, so repeated calls share one
    // coordinator.
    val viewModel = ViewModelProvider(this)[ToolbarCoordinatorViewModel::class.java]
    return viewModel.coordinator
}
