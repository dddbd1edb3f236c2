/*
 * Holds the state of a tool screen: the chosen tool, its params, the selected files and whether
 * the user is premium. init starts collecting the user in the background to set the premium flag
 * and the shared user model. It then stores the files and builds default params for the tool on a
 * background job, copies each file's password onto them and posts the result. setParams only swaps
 * the held params, postParams also publishes them, and restoreParams deletes the tool's stored
 * params and rebuilds defaults from the current files.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.domain.models.DomainResult
import com.android.domain.usecases.GetUserUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.utils.UIMemoryUtils
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.ToolAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ToolsViewModelImpl(
	private val toolManager: ToolManager,
	private val tracker: AnalyticsTracker,
	private val getUserUseCase: GetUserUseCase,
	private val domainToModelMapper: DomainToModelMapper
) : ToolViewModel() {

	/**
	 * Working params, written by init, setParams, postParams and restoreParams; putPasswords
	 * expects it to be non-null.
	 */
	private var currentParams: Params? = null
	override var currentTool: Tools? = null
		private set
	private val _paramsLiveData: MutableLiveData<Params> = MutableLiveData()

	private val _taskProgressionLiveData: MutableLiveData<TaskResult> = MutableLiveData()

	private val _filesLiveData: MutableLiveData<List<FileModel>> = MutableLiveData()
	/**
	 * Starts false and is set from each successful user result, so it is true only when premium is
	 * exactly true.
	 */
	private val _isPremiumUser = MutableStateFlow(false)

	override val paramsLiveData: LiveData<Params>
		get() = _paramsLiveData
	override val taskProgressionLiveData: LiveData<TaskResult>
		get() = _taskProgressionLiveData

	override val filesLiveData: LiveData<List<FileModel>>
		get() = _filesLiveData

	override val isPremiumUser: StateFlow<Boolean> = _isPremiumUser.asStateFlow()

	/**
	 * This same list object is what setFiles posts, so observers hold a list that later setFiles
	 * calls clear and refill.
	 */
	private val currentFiles: MutableList<FileModel> = mutableListOf()

	override fun init(tool: Tools, paths: List<FileModel>) {
		viewModelScope.launch {
			withContext(Dispatchers.IO) {
				// Every emission is handled; non-success results leave the flag and the user model
				// as they were.
				getUserUseCase.execute().collect { result ->
					when (result) {
						is DomainResult.Success -> {
							_isPremiumUser.value = result.data.premium == true

							UIMemoryUtils.user = domainToModelMapper.mapUserToModel(result.data)
						}

						else -> {
						}
					}
				}
			}
		}
		// Files are stored before the background job starts, so the default params are built from
		// these paths.
		setFiles(paths)
		currentTool = tool
		executeBackground(viewModelScope) {
			// map { it } hands over a new list, so later setFiles calls don't change the list
			// given to toolManager.
			currentParams = toolManager.getDefaultParams(tool, currentFiles.map { it })
			putPasswords(currentFiles)
			_paramsLiveData.postValue(currentParams!!)
		}
	}

	private fun putPasswords(fileModelList: MutableList<FileModel>) {
		fileModelList.forEach {
			// For each file, only the first param file with the same path gets its password; files
			// with no match, or a null files list, are skipped.
			currentParams!!.files?.firstOrNull { i -> i.path == it.path }?.password = it.password
		}
	}

	override fun setParams(params: Params) {
		currentParams = params
	}

	override fun postParams(params: Params) {
		setParams(params)
		_paramsLiveData.postValue(params)
	}

	override fun restoreParams(tool: Tools) {
		executeBackground(viewModelScope) {
			toolManager.deleteToolParams(tool)
			currentParams = toolManager.getDefaultParams(tool, currentFiles)
			_paramsLiveData.postValue(currentParams!!)
			tracker.trackToolEvent(action = ToolAction.RestoreToolParams(toolName = tool.internalName))
		}
	}

	override fun setFiles(files: List<FileModel>) {
		currentFiles.clear()
		currentFiles.addAll(files)
		_filesLiveData.postValue(currentFiles)
	}

	private fun onCollect(result: TaskResult) {
		viewModelScope.launch {
			withContext(Dispatchers.Main) {
				// Switches to Main because LiveData.value may only be set on the main thread.
				_taskProgressionLiveData.value = result
			}
		}
	}
}
