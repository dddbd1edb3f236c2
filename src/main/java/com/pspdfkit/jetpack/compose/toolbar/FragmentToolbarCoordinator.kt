package com.pspdfkit.jetpack.compose.toolbar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.pspdfkit.compose.toolbar.adapter.ToolbarCoordinator

/**
 * Returns a [ToolbarCoordinator] scoped to this [Fragment]'s ViewModel store.
 *
 * The coordinator survives configuration changes (rotation).
 */
public fun Fragment.nutrientToolbarCoordinator(): ToolbarCoordinator {
    // Scoped to this fragment rather than its activity, so each fragment gets its own coordinator.
    val viewModel = ViewModelProvider(this)[ToolbarCoordinatorViewModel::class.java]
    return viewModel.coordinator
}
