/*
 * Describes the view model behind a tool screen: it exposes the current tool, its files and
 * params, and task progress as LiveData, and premium status as a StateFlow.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import kotlinx.coroutines.flow.StateFlow

abstract class ToolViewModel : ViewModel() {
    abstract val currentTool: Tools?
    abstract val filesLiveData: LiveData<List<FileModel>>
    abstract val paramsLiveData: LiveData<Params>
    /**
     * Nullable, so collectors must handle a third state besides true and false.
     */
    abstract val isPremiumUser: StateFlow<Boolean?>
    abstract fun init(tool: Tools, paths: List<FileModel>)
    abstract fun postParams(params: Params)
    abstract val taskProgressionLiveData: LiveData<TaskResult>
    abstract fun restoreParams(tool: Tools)
    abstract fun setFiles(files: List<FileModel>)
    abstract fun setParams(params: Params)
}
