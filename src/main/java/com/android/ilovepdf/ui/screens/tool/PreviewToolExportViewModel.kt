/*
 * Provides an export view model that holds a default ViewState and never emits actions. export and
 * dismissError do nothing, so the state never changes.
 */
package com.android.ilovepdf.ui.screens.tool

import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportRequest
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

internal class PreviewToolExportViewModel : ToolExportViewModel() {
    override val stateFlow = MutableStateFlow(
        ViewState(),
    )
    override val actionFlow = MutableSharedFlow<Action>()

    override fun export(request: ToolExportRequest) = Unit
    override fun dismissError() = Unit
}
