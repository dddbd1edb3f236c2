/*
 * Runs the checks and bookkeeping around one tool run and reports the results to the UI through
 * two LiveData streams. It checks usage and file limits before the run, collects passwords for
 * protected files, counts files that failed, and raises end-of-run alerts. checkToolLimits must
 * run first, because it sets the tool and the file list, and its zipped flows fill in the limits
 * that onTaskFinished and savePathToHighlight later read. onPasswordNeeded must come before
 * onPasswordsGotten, which fills in the params it stored.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.file_manager.FileId
import com.android.domain.ProcessBadgeManager
import com.android.domain.models.DomainResult
import com.android.domain.models.LimitDomainModel
import com.android.domain.usecases.GetToolUsesLimitUseCase
import com.android.domain.usecases.GetToolsLimitsUseCase
import com.android.domain.usecases.landing.MemoryHome
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.utils.LimitCheckerUtil
import com.android.ilovepdf.utils.ToolProcessedToolProvider
import com.solsatro.ilovepdfsdk.params.Params

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.zip

class ToolExecutionViewModelImpl(
    private val getToolsLimitsUseCase: GetToolsLimitsUseCase,
    private val getToolUsesLimitUseCase: GetToolUsesLimitUseCase,
    private val processBadgeManager: ProcessBadgeManager,
    private val processedToolProvider: ToolProcessedToolProvider
) : ToolExecutionViewModel() {

    private val _limitCheckerLiveData = MutableLiveData<ToolLimitsResult>()
    override val limitCheckerLiveData: LiveData<ToolLimitsResult>
        get() = _limitCheckerLiveData

    private val _actionsLiveData = MutableLiveData<Actions>()
    override val actionsLiveData: LiveData<Actions>
        get() = _actionsLiveData

    /**
     * Set by onPasswordNeeded and filled in by onPasswordsGotten.
     */
    private lateinit var paramsToCheckPassword: Params
    /**
     * Goes up once per onSingleFileError call and is reset by checkToolLimits. onTaskFinished
     * compares it with filesToProcess.size.
     */
    private var completedWithErrors = 0
    private lateinit var currentTool: Tools
    private lateinit var filesToProcess: List<FileModel>
    override var currentId: Int? = null
        private set
    private var currentTaskResult: CurrentTaskStatus? = null
    /**
     * Set by checkLimits. onTaskFinished reads it, so a limits emission has to arrive before the
     * run finishes.
     */
    private lateinit var currentLimits: Limits

    override var pathToNavigate: String = ""
        private set
    override var pathToHighlight: String = ""
        private set

    override fun checkToolLimits(tool: Tools, filesToProcess: List<FileModel>) {
        currentTool = tool
        completedWithErrors = 0
        this@ToolExecutionViewModelImpl.filesToProcess = filesToProcess
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // zip pairs the nth emission of each flow, so a check runs only after both use
                // cases have emitted. It stops when the shorter flow ends.
                val limitsFlow = getToolsLimitsUseCase.execute()
                    .zip(getToolUsesLimitUseCase.execute()) { limits, usesUsedLimit ->
                        Limits(getLimits(limits), usesUsedLimit)
                    }

                // Each paired emission runs checkLimits again and posts a new result.
                limitsFlow.collect {
                    checkLimits(it)
                }
            }
        }
    }

    override fun setCurrentId(id: Int) {
        currentId = id
    }

    override fun setLastTaskResult(result: CurrentTaskStatus) {
        currentTaskResult = result
    }

    override val lastTaskResult: CurrentTaskStatus? get() {
        return currentTaskResult
    }

    /**
     * A failed limits lookup becomes an empty list, so the file check runs with no limits instead
     * of posting an error.
     */
    private fun getLimits(limitsResult: DomainResult<List<LimitDomainModel>>): List<LimitDomainModel> {
        return when (limitsResult) {
            is DomainResult.Error -> emptyList()
            is DomainResult.Success -> limitsResult.data
        }
    }

    private fun postError() {
        _limitCheckerLiveData.postValue(ToolLimitsResult.Error)
    }

    private fun checkLimits(limits: Limits) {
        currentLimits = limits

        // A max of -1 means the tool has no usage limit
        if (limits.toolUses.timesUsed >= limits.toolUses.maxUses && (limits.toolUses.maxUses != -1)) {
            // With maxUses 5 and timesUsed 5 the tool is blocked and the file-limit check is
            // skipped. A maxUses of -1 lets any count through.
            _limitCheckerLiveData.postValue(ToolLimitsResult.ShowPremium)
            return
        }

        if (LimitCheckerUtil.canExecuteTool(currentTool, filesToProcess, limits.toolLimits)) {
            _limitCheckerLiveData.postValue(ToolLimitsResult.CanExecute)
        } else {
            _limitCheckerLiveData.postValue(ToolLimitsResult.CantExecute)
        }
    }

    override fun onPasswordNeeded(params: Params) {
        paramsToCheckPassword = params
        postAction(Actions.ShowPasswordDialog(paramsToCheckPassword))
    }

    override fun onPasswordsGotten(passwordMap: Map<String, String>) {
        safeExecution {
            // Each key is matched against file paths. A key with no matching file, or a null files
            // list, is ignored. When two files share a path, only the first gets the password.
            passwordMap.entries.forEach { (key, value) ->
                paramsToCheckPassword.files?.firstOrNull { it.path == key }?.password = value
            }
            // Posted only after every password has been applied to the stored params.
            postAction(Actions.ExecuteTool(paramsToCheckPassword))
        }
    }

    override fun onTaskFinished() {
        MemoryHome.clear()
        executeBackground(viewModelScope) {
            // With 3 files and 3 errors it shows the general error. With 1 error it shows the
            // partial alert with a count of 1. With no errors it posts nothing.
            if (completedWithErrors > 0) {
                if (completedWithErrors == filesToProcess.size) {
                    postAction(Actions.ShowError)
                } else {
                    postAction(Actions.ShowFinishedWithErrorAlert(completedWithErrors))
                }
            }
        }
        // The guard checks timesUsed, not maxUses, against -1.
        if (currentLimits.toolUses.timesUsed != -1) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    delay(200)
                    // Counts this run: with timesUsed 4 and maxUses 5 the sheet gets 5, 5 and
                    // isLast true. currentLimits itself is not updated.
                    val timesUsed = currentLimits.toolUses.timesUsed + 1
                    val maxUses = currentLimits.toolUses.maxUses
                    val isLast = timesUsed >= currentLimits.toolUses.maxUses
                    postAction(Actions.ShowPremiumBottomSheet(maxUses, timesUsed, isLast))
                }
            }
        }
    }

    override fun savePathToNavigate(path: String) {
        pathToNavigate = path
    }

    override fun savePathToHighlight(path: String) {
        pathToHighlight = path
        // The badge is tied to currentTool, so checkToolLimits must have run first.
        val fileId = FileId.fromLocalPath(path)
        val badge = processedToolProvider.getProcessedBadge(fileId, currentTool)
        processBadgeManager.storeBadge(badge)
    }

    override fun onSingleFileError(path: String) {
        completedWithErrors++
    }

    /**
     * postValue can be called from any thread. If several actions are posted before the main
     * thread handles them, observers see only the last one.
     */
    private fun postAction(action: Actions) {
        _actionsLiveData.postValue(action)
    }

}
