/*
 * Starts collecting the view model's actions in a new coroutine on the given scope and returns at
 * once without waiting for collection to end.
 */
package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the ToolsLandingScreen action collector on the provided CoroutineScope.
 */
fun launchToolsLandingActions(
    scope: CoroutineScope,
    viewModel: ToolsLandingViewModel,
    context: Context
) {
    // Cancelling this scope ends the collection.
    scope.launch {
        collectToolsLandingActions(viewModel, context)
    }
}
