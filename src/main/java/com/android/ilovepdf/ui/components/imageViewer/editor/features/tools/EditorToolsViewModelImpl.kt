/*
 * Builds the tool list for a file and turns a tool click into either a launch effect or an error
 * effect. loadTools maps the provider's tools into UI items and stores them in the state flow.
 * onToolClicked blocks clicks while a preparation is running, runs the preparation use case in
 * viewModelScope, and reports the outcome through the effect flow. A successful preparation leaves
 * its temporary input path in pendingTemporaryInputPath. onToolExecutionFinished or onCleared
 * later hand that path to the cleanup use case and reset it. Stale files are purged once, when the
 * instance is constructed.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.domain.CleanupToolExecutionTempUseCase
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.domain.PrepareToolExecutionResult
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.domain.PrepareToolExecutionUseCase
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.EditorExportSnapshot
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolUiItem
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolsUiEffect
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolsUiState
import com.android.ilovepdf.utils.ResourceUtils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Default [EditorToolsViewModel] implementation backed by the tool-preparation use cases.
 *
 * @property appContext Application context for resolving localized tool metadata.
 */
class EditorToolsViewModelImpl(
    private val prepareToolExecutionUseCase: PrepareToolExecutionUseCase,
    private val cleanupToolExecutionTempUseCase: CleanupToolExecutionTempUseCase,
    private val appContext: Context
) : EditorToolsViewModel() {

    private val _uiState = MutableStateFlow(ToolsUiState())
    override val uiState: StateFlow<ToolsUiState> = _uiState.asStateFlow()

    /**
     * No replay is configured, so an effect emitted while nothing is collecting is not kept for
     * later collectors.
     */
    private val _uiEffects = MutableSharedFlow<ToolsUiEffect>()
    override val uiEffects: SharedFlow<ToolsUiEffect> = _uiEffects.asSharedFlow()

    /**
     * Holds the path to the temporary input file associated with the current/pending
     * tool execution. This is non-null while a tool has been prepared but cleanup
     * has not yet been invoked.
     */
    private var pendingTemporaryInputPath: String? = null

    init {
        // Runs once per instance, before any tool can be prepared by it.
        cleanupToolExecutionTempUseCase.purgeStaleFiles()
    }

    override fun loadTools(fileRef: FileModel?) {
        // A null file yields an empty list; otherwise the provider receives a one-element list
        // holding the file.
        val toolsList = fileRef?.let { file ->
            ToolsModelProvider.getToolsByFileType(listOf(file)).map { tool ->
                ToolUiItem(
                    tool = tool,
                    internalName = tool.internalName,
                    title = ResourceUtils.getToolTitle(appContext, tool),
                    iconRes = ResourceUtils.getToolIconRes(tool)
                )
            }
        } ?: emptyList()
        // Only the tools field is replaced, so an ongoing preparation flag survives a reload.
        _uiState.value = _uiState.value.copy(tools = toolsList)
    }

    override fun onToolClicked(tool: Tools, snapshot: EditorExportSnapshot?) {
        // A second click during preparation is dropped rather than queued.
        if (_uiState.value.isPreparingTool) return

        // A missing snapshot reports the same export error as a failed preparation, without ever
        // entering the preparing state.
        if (snapshot == null) {
            viewModelScope.launch {
                _uiEffects.emit(ToolsUiEffect.ShowError(R.string.img_viewer_export_error))
            }
            return
        }

        viewModelScope.launch {
            // Records which tool is being prepared, alongside the busy flag that the guard above
            // reads.
            _uiState.value = _uiState.value.copy(
                isPreparingTool = true,
                preparingToolInternalName = tool.internalName,
            )
            // This is a suspending call, and the state stays in preparing until it returns.
            val result = prepareToolExecutionUseCase(tool, snapshot)
            when (result) {
                is PrepareToolExecutionResult.Success -> {
                    // Stored before the launch effect is emitted, so the path is already tracked
                    // when the tool starts.
                    pendingTemporaryInputPath = result.temporaryInputPath
                    _uiEffects.emit(ToolsUiEffect.LaunchToolExecution(result.payload))
                }
                is PrepareToolExecutionResult.Error -> {
                    _uiEffects.emit(ToolsUiEffect.ShowError(R.string.img_viewer_export_error))
                }
            }
            // Reached after either branch, returning the state to idle so new clicks are accepted.
            _uiState.value = _uiState.value.copy(
                isPreparingTool = false,
                preparingToolInternalName = null,
            )
        }
    }

    /**
     * Called after the tool-execution result has been consumed. Releases the
     * temporary input file created by [PrepareToolExecutionUseCase].
     */
    override fun onToolExecutionFinished() {
        // The current value is passed even when it is null, meaning no preparation has succeeded
        // since the last cleanup.
        cleanupToolExecutionTempUseCase(pendingTemporaryInputPath)
        // Clearing it prevents onCleared from handing the same path to cleanup a second time.
        pendingTemporaryInputPath = null
    }

    /**
     * Releases any pending temporary input file when [onToolExecutionFinished]
     * was not called before the ViewModel is cleared.
     */
    override fun onCleared() {
        // Covers a prepared file whose execution result was never consumed before the ViewModel
        // was cleared.
        cleanupToolExecutionTempUseCase(pendingTemporaryInputPath)
        pendingTemporaryInputPath = null
        super.onCleared()
    }
}
