/*
 * Defines the contract for running a tool on files: it emits UI actions and limit-check results
 * through LiveData, and keeps the current id, last task result and two paths for later reads.
 * Actions cover running the tool, asking for passwords, reporting errors and offering premium.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult

abstract class ToolExecutionViewModel : ViewModel() {
    abstract val actionsLiveData: LiveData<Actions>
    abstract val currentId: Int?
    abstract val limitCheckerLiveData: LiveData<ToolLimitsResult>
    abstract val lastTaskResult: CurrentTaskStatus?
    abstract val pathToHighlight: String
    abstract val pathToNavigate: String
    abstract fun checkToolLimits(tool: Tools, filesToProcess: List<FileModel>)
    abstract fun onPasswordNeeded(params: Params)
    abstract fun onPasswordsGotten(passwordMap: Map<String, String>)
    abstract fun onSingleFileError(path: String)
    abstract fun onTaskFinished()
    abstract fun savePathToHighlight(path: String)
    abstract fun savePathToNavigate(path: String)
    abstract fun setCurrentId(id: Int)
    abstract fun setLastTaskResult(result: CurrentTaskStatus)

    sealed class Actions {
        data class ExecuteTool(val params: Params) : Actions()
        data class ShowPasswordDialog(val params: Params) : Actions()
        // Carries only a file count, not which files.
        data class ShowFinishedWithErrorAlert(val numberOfFiles: Int) : Actions()
        data object ShowError : Actions()
        // Carries the use limit and the tool's use count, plus whether the sheet opens expanded.
        data class ShowPremiumBottomSheet(val maxUses: Int, val toolUses: Int, val expanded: Boolean) : Actions()
    }

    /**
     * Pairs an SDK task result with display text.
     */
    data class CurrentTaskStatus(val task: TaskResult, val statusText: String)
}
