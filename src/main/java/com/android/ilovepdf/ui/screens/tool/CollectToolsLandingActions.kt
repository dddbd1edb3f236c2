package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModel

/**
 * Collects ToolsLandingViewModel actions and dispatches them using a FlowCollector.
 */
suspend fun collectToolsLandingActions(viewModel: ToolsLandingViewModel, context: Context) {
    // Collect the Flow with an explicit FlowCollector implementation
    viewModel.actionFlow.collect(ToolsLandingActionCollector(context))
}
