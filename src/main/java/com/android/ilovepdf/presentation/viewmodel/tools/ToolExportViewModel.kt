/*
 * Declares the contract an export screen works against: it passes a request to export, observes
 * processing, progress and an error message resource in the state flow, and receives one-off
 * outcomes, either a completed output path with its target or a premium-required tool, from the
 * action flow.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.tools.Tools
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class ToolExportViewModel : ViewModel() {
    abstract val stateFlow: StateFlow<ToolExportViewModel.ViewState>
    abstract val actionFlow: Flow<Action>

    abstract fun export(request: ToolExportRequest)

    abstract fun dismissError()

    sealed class Action {
        data class Completed(
            val outputPath: String,
            val target: ToolExportTarget,
        ) : Action()

        data class PremiumRequired(val tool: Tools) : Action()
    }

    data class ViewState(
        val activeRequestId: String? = null,
        val isProcessing: Boolean = false,
        val progress: Int = 0,
        val errorMessageResourceId: Int? = null,
    )
}
