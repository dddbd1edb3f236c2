/*
 * Passes each emitted action, together with the context held since construction, to
 * onActionReceived, and emit returns only after that call finishes.
 */
package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import com.android.ilovepdf.presentation.viewmodel.tools.ToolsLandingViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector implementation that forwards ToolsLandingViewModel actions to [onActionReceived].
 */
class ToolsLandingActionCollector(private val context: Context) : FlowCollector<ToolsLandingViewModel.Action> {
    override suspend fun emit(value: ToolsLandingViewModel.Action) {
        onActionReceived(context, value)
    }
}
