package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.EditorExportSnapshot
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolsUiEffect
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolsUiState

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel contract for editor tool selection and tool-launch orchestration.
 *
 * Observe [uiEffects] to react to one-shot outcomes (tool launch, error messages)
 * and [uiState] for rendering runtime state (preparing flag, tool list).
 */
abstract class EditorToolsViewModel : ViewModel() {

    /** Observable state for rendering tool list and loading indicators. */
    abstract val uiState: StateFlow<ToolsUiState>

    /**
     * Transient one-shot effects (tool launch, errors).
     *
     * Unlike [uiState], effects are not replayed to new collectors.
     */
    abstract val uiEffects: SharedFlow<ToolsUiEffect>

    /**
     * Loads available tools based on the provided file reference.
     *
     * @param fileRef The source file reference, or null for an empty tool list.
     */
    abstract fun loadTools(fileRef: FileModel?)

    /**
     * Handles click interaction when executing a selected tool.
     *
     * @param tool The chosen tool.
     * @param snapshot Exported editor state required to launch execution.
     */
    abstract fun onToolClicked(tool: Tools, snapshot: EditorExportSnapshot?)

    /**
     * Must be called after the tool-execution result has been consumed
     * to release the temporary input resources.
     */
    abstract fun onToolExecutionFinished()
}
