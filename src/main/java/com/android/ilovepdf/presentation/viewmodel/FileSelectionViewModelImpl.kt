/*
 * Backs a file-picking screen by loading either a root listing or one folder's contents into
 * filesLiveData, and turns a tapped cloud account into a one-shot navigation action. Both init
 * methods branch on the literal "Root": that path asks rootProvider for entries, and any other
 * path runs getFilesUseCase on the IO dispatcher with destination or pick criteria, routing each
 * emitted result through onFilesCollected. Loaded entries are kept in currentFiles under a lock on
 * that list, and observers get a copy. A thrown flow exception and a DomainResult.Error both end
 * as ResultModel.Error.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.models.CloudType
import com.android.common.utils.OrderCriteria
import com.android.domain.models.DomainResult
import com.android.domain.models.FileSelectionCriteria
import com.android.domain.usecases.GetFilesForSelectionUseCase
import com.android.domain.usecases.cloud.SetSelectedCloudAccountUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainFileToModelMapper
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.ResultModel
import com.android.ilovepdf.presentation.utils.getCloudTypeModel
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.utils.RootProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.android.domain.models.File as DomainFile

class FileSelectionViewModelImpl(
    private val getFilesUseCase: GetFilesForSelectionUseCase,
    private val rootProvider: RootProvider,
    private val moduleUtils: ModuleUtils,
    private val mapper: DomainFileToModelMapper
) : FileSelectionViewModel() {

    /**
     * Written from background threads through postValue, so observers receive the value on the
     * main thread, and each Success carries a snapshot list rather than currentFiles itself.
     */
    private val _filesLiveData = MutableLiveData<ResultModel<List<File>>>()
    override val filesLiveData: LiveData<ResultModel<List<File>>>
        get() = _filesLiveData

    /**
     * Carries navigation requests as single-use events, separate from the file list state.
     */
    private val _actionLiveData = SingleLiveEvent<Action>()
    override val actionLiveData: LiveData<Action>
        get() = _actionLiveData

    /**
     * Set only on the non-root branches; loading "Root" leaves the previous value in place.
     */
    private var currentPath = ""
    private val currentFiles = mutableListOf<File>()

    /**
     * Destination mode never adds cloud storage to the root and hands excludedFiles to the use
     * case as excluded paths.
     */
    override fun initForChoosingDestination(path: String, excludedFiles: List<String>) {
        when (path) {
            "Root" -> {
                getDefaultRoot(addCloudStorage = false)
            }
            else -> {
                this.currentPath = path
                this.viewModelScope.launch {
                    // The use case's flow is collected on the IO dispatcher, and the result
                    // handlers below post rather than set values for that reason.
                    withContext(Dispatchers.IO) {
                        getFilesUseCase.execute(
                            path = currentPath,
                            criteria = FileSelectionCriteria.SelectDestinationCriteria(
                                excludedPaths = excludedFiles
                            )
                        ).catch {
                            emitErrorGettingFiles()
                        }.collect {
                            onFilesCollected(result = it)
                        }
                    }
                }
            }
        }
    }


    /**
     * Same path as initForChoosingDestination, except that the root includes cloud storage when
     * addCloudFiles is true and the use case receives extension and ordering criteria.
     */
    override fun initForPickingFiles(
        path: String,
        extensions: List<String>,
        orderCriteria: OrderCriteria,
        addCloudFiles: Boolean
    ) {
        when (path) {
            "Root" -> {
                getDefaultRoot(addCloudStorage = addCloudFiles)
            }
            else -> {
                this.currentPath = path
                this.viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        getFilesUseCase.execute(
                            path = currentPath,
                            criteria = FileSelectionCriteria.PickFileCriteria(
                                extensions = extensions,
                                orderCriteria = orderCriteria!!
                            )
                        ).catch {
                            emitErrorGettingFiles()
                        }.collect {
                            onFilesCollected(result = it)
                        }
                    }
                }
            }
        }
    }

    override fun onCloudAccountClicked(accountModel: CloudAccountModel) {
        // Cloud modules for the account type are loaded before the use case is looked up and run,
        // keeping those three steps in that order on the background scope.
        executeBackground(scope = viewModelScope) {
            moduleUtils.loadCloudModules(accountModel.type)
            // Resolved lazily from Koin, since this view model is not a KoinComponent itself
            val setSelectedCloudAccountUseCase: SetSelectedCloudAccountUseCase = object : KoinComponent {
                val value: SetSelectedCloudAccountUseCase by inject()
            }.value
            setSelectedCloudAccountUseCase.execute(
                cloudType = accountModel.type,
                accountId = getAccountId(accountModel)
            )
            // SharePoint accounts go to site selection first; every other type opens the account's
            // files in default list mode.
            when (accountModel.type == CloudType.SharePoint) {
                true -> _actionLiveData.postValue(Action.OpenSites(accountModel = accountModel))
                false -> _actionLiveData.postValue(
                    Action.OpenCloudAccount(
                        cloudType = getCloudTypeModel(accountModel.type),
                        listMode = ListMode.Default,
                        accountModel = accountModel
                    )
                )
            }
        }
    }

    /**
     * Each emission replaces the whole list, so a later Success overwrites an earlier one and an
     * Error replaces the shown files with the error state.
     */
    private fun onFilesCollected(result: DomainResult<List<DomainFile>>) {
        when (result) {
            is DomainResult.Success -> mapAndShowFiles(result.data)
            is DomainResult.Error -> emitErrorGettingFiles()
        }
    }

    /**
     * Clears and refills under the same lock as getDefaultRoot, so a root load and a folder load
     * finishing together cannot interleave their writes, and the posted copy is taken inside the
     * lock.
     */
    private fun mapAndShowFiles(files: List<DomainFile>) = synchronized(currentFiles) {
        currentFiles.clear()
        currentFiles.addAll(mapper.mapFiles(files))
        _filesLiveData.postValue(ResultModel.Success(currentFiles.toList()))
    }

    private fun getDefaultRoot(addCloudStorage: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Called with false from destination mode and with addCloudFiles from pick mode.
                val root = rootProvider.getRoot(addCloudStorage)
                synchronized(currentFiles) {
                    currentFiles.clear()
                    currentFiles.addAll(root)
                    _filesLiveData.postValue(ResultModel.Success(currentFiles.toList()))
                }
            }
        }
    }

    /**
     * Carries no cause, so the screen cannot tell a thrown exception from a DomainResult.Error.
     */
    private fun emitErrorGettingFiles() {
        _filesLiveData.postValue(ResultModel.Error)
    }

    /**
     * Drive accounts are identified by email, the other three types by accountId; as a when
     * expression it must cover every CloudType, so a new type needs a branch here.
     */
    private fun getAccountId(accountModel: CloudAccountModel): String {
        return when (accountModel.type) {
            CloudType.Drive -> accountModel.email
            CloudType.Dropbox, CloudType.SharePoint, CloudType.OneDrive -> accountModel.accountId
        }
    }
}
