/*
 * Drives the recycle-bin screen: it loads binned files through use cases, maps them to UI models
 * and publishes one immutable view state plus one-off actions as LiveData. Every change builds a
 * new copy of currentState and then posts it, so currentState is the single source for the screen.
 * Loading starts with a GetFiles event, which marks files as initialized; after that, each change
 * to the saved list order or format triggers a reload. Selection, select-all and clear-selection
 * only rewrite the in-memory list, while restore, delete and empty-bin pass file paths to the use
 * cases.
 */
package com.android.ilovepdf.presentation.viewmodel.bin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.models.BinFileDataModel
import com.android.domain.models.DomainBinFile
import com.android.domain.models.DomainResult
import com.android.domain.usecases.bin.DeleteAllBinFilesUseCase
import com.android.domain.usecases.bin.DeleteBinFileUseCase
import com.android.domain.usecases.bin.GetBinFilesUseCase
import com.android.domain.usecases.bin.RestoreFilesFromBinUseCase
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.BinFileToFileModelMapper
import com.android.ilovepdf.presentation.mapper.DomainBinToModelMapper
import com.android.ilovepdf.presentation.models.BinFileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.model.BinFileModel as UiBinFileModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.java.KoinJavaComponent.inject

/**
 * The use cases are resolved lazily through Koin, so the mapping and settings collaborators are
 * the only ones passed in here.
 */
internal class BinFilesViewModelImpl(
    private val mapper: DomainBinToModelMapper,
    private val binFileToFileModelMapper: BinFileToFileModelMapper,
    private val settingsManager: SettingsManager,
    private val analyticsSender: AnalyticsSender,
    private val analyticsTracker: AnalyticsTracker,
) : BinFilesViewModel() {

    //UseCases
    private val getBinFilesUseCase: GetBinFilesUseCase by inject(GetBinFilesUseCase::class.java)
    private val deleteAllBinFilesUseCase: DeleteAllBinFilesUseCase by inject(DeleteAllBinFilesUseCase::class.java)
    private val deleteBinFilesUseCase: DeleteBinFileUseCase by inject(DeleteBinFileUseCase::class.java)
    private val restoreBinFilesUseCase: RestoreFilesFromBinUseCase by inject(RestoreFilesFromBinUseCase::class.java)

    //region: LiveData
    private val _stateLiveData = MutableLiveData<BinFilesViewModel.ViewState>()
    /**
     * Exposed read-only, so only this class can push new states.
     */
    override val stateLiveData: LiveData<BinFilesViewModel.ViewState> get() = _stateLiveData

    /**
     * Holds actions such as opening the more-options sheet, kept apart from the persistent view
     * state.
     */
    private val _actionLiveData = SingleLiveEvent<BinFilesViewModel.Action>()
    override val actionsLiveData: LiveData<BinFilesViewModel.Action> get() = _actionLiveData
    //endregion

    private val lastVisibleItemFlow = MutableStateFlow(0)

    //region: Properties
    private var isSelectionMode = false
    /**
     * Stored on each GetFiles event; the bin query shown here does not pass it to the use case.
     */
    private var currentParentId: String? = null

    //Indicate that files have been loaded at least one time
    internal var filesInitialized = false
    /**
     * Set before a query or empty-bin call and cleared after each emission of the result flow.
     */
    internal var loadingFiles = false
    /**
     * The latest screen state; every post sends this object, so mutate it with copy before calling
     * postCurrentState.
     */
    internal var currentState = BinFilesViewModel.ViewState()

    /**
     * Starts at PAGE_SIZE and only grows, in onPause.
     */
    private var currentPageSize = PAGE_SIZE
    private var nextPage: String? = null

    //Set this to true if you want to add the new items to the current list.
    private var appendList = false

    /**
     * Passed to the mapper for every item; Picker mode also blocks long-click selection.
     */
    private var listMode: ListMode = ListMode.Default

    //endregion

    //region: Initialization
    init {
        analyticsTracker.trackScreenViewEvent(ScreenViewAction.BinOpen())
        // Starts the collection in init, so settings changes are seen for the whole life of the
        // view model.
        observeFilesOrderAndFormat()
    }
    //endregion

    //region: Interaction events
    override fun onEvent(event: BinFilesViewModel.Event) = when (event) {
        is BinFilesViewModel.Event.GetFiles -> getFiles(event.parentId)
        is BinFilesViewModel.Event.OnFileClicked -> onFileClicked(event.item)
        is BinFilesViewModel.Event.OnFileMoreClicked -> onFileMorePressed(event.item)
        is BinFilesViewModel.Event.OnFileLongClicked -> onFileLongClicked(event.item)
        is BinFilesViewModel.Event.OnDelete -> deleteFiles(event.files)
        is BinFilesViewModel.Event.OnEmptyBinClicked -> onEmptyBinClicked(event.actualBinFolderPath)
        is BinFilesViewModel.Event.OnRestoreFiles -> restoreFiles(event.files)
        // These three events go straight through as actions without touching the file list.
        BinFilesViewModel.Event.OnSelectionModeDisabled -> postAction(BinFilesViewModel.Action.SelectionModeDisabled)
        BinFilesViewModel.Event.OnSelectionModeEnabled -> postAction(BinFilesViewModel.Action.SelectionModeEnabled)
        BinFilesViewModel.Event.OnCloseSelectionMode -> cleanSelectionMode()
        is BinFilesViewModel.Event.OnSelectAllBinFiles -> onSelectAllBinFiles()
    }

    private fun observeFilesOrderAndFormat() {
        executeBackground(viewModelScope) {
            // Each emission is a list whose index 0 holds the FileListFormat and index 1 the
            // OrderCriteria; the casts fail if that layout changes.
            settingsManager.fileListFormatFlow().collect { orderAndFormat ->
                @Suppress("UNCHECKED_CAST")
                currentState = currentState.copy(
                    orderCriteria = orderAndFormat[1] as OrderCriteria,
                    listFormat = orderAndFormat[0] as FileListFormat
                )
                // Before the first GetFiles event, settings changes only update the state and load
                // nothing.
                if (filesInitialized) {
                    postLoading(true)
                    getFilesFromDatabase()
                }
            }
        }
    }

    private fun restoreFiles(filesToRestore: List<BinFileModel>) {
        // Shows the loader before the restore starts; this method does not post a state
        // afterwards.
        postLoading()
        analyticsTracker.trackUserEvent(UserAction.BinRestore(numberOfFiles = filesToRestore.size))

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val binFileDataModelList =
                    binFileModelToBinFileDataModelListMapper(filesToRestore)
                // Collecting with an empty block consumes every emission of the restore flow and
                // ignores its results.
                restoreBinFilesUseCase.execute(binFileDataModelList).collect() {}
            }
        }

    }

    /**
     * Converts each item with the same fields; isFolder is true only for FileType.FOLDER. An empty
     * input gives an empty list.
     */
    internal fun binFileModelToBinFileDataModelListMapper(binFileModelList: List<BinFileModel>): List<BinFileDataModel> {
        val binFileDataModelList = mutableListOf<BinFileDataModel>()
        binFileModelList.forEach {
            binFileDataModelList.add(
                BinFileDataModel(
                    currentPath = it.currentPath,
                    originPath = it.originPath,
                    movedDate = it.movedDate,
                    isFolder = it.type == FileType.FOLDER
                )
            )
        }
        return binFileDataModelList
    }

    override fun getSelectedFileModels(): List<BinFileModel> {
        // Throws if any file has a null selected flag.
        return currentState.files.filter { it.selected!! }
            .map { binFileToFileModelMapper.mapFile(it) }
    }

    override fun setLastVisibleItemPosition(position: Int) {
        lastVisibleItemFlow.value = position
    }

    /**
     * Example: with 350 files loaded and a page size of 200, the page size becomes 350; with 150
     * loaded it stays 200.
     */
    override fun onPause() {
        // Extend the page size to the amount of items already loaded
        currentPageSize =
            if (currentState.files.size > currentPageSize) currentState.files.size else currentPageSize

        //Restart the pagination
        nextPage = null

        //Instead of appending, replace the existing list on the next load
        appendList = false
    }

    override fun setListMode(listMode: ListMode) {
        this.listMode = listMode
    }

    /**
     * Always replaces the list rather than appending, and enables the settings-driven reload.
     */
    private fun getFiles(parentId: String?) {
        executeBackground(viewModelScope) {
            filesInitialized = true
            appendList = false
            currentParentId = parentId
            getFilesFromDatabase()
        }
    }

    /**
     * Outside selection mode a plain click does nothing here.
     */
    private fun onFileClicked(item: UiBinFileModel) {
        if (isSelectionMode) {
            performFileSelection(item)
        }
    }

    private fun performFileSelection(item: UiBinFileModel) {
        setupSelectionMode(item)
    }

    //endregion

    //region: DataBase
    internal suspend fun getFilesFromDatabase() {
        // The loader is shown only for an empty list, so a refresh keeps the current items on
        // screen.
        if (currentState.files.isEmpty()) postLoading()
        loadingFiles = true
        val result =
            getBinFilesUseCase.execute()
        // The result is collected in a separate coroutine, so this function returns before any
        // files arrive.
        handleFilesResult(result)
    }

    private fun handleFilesResult(result: Flow<DomainResult<List<DomainBinFile>>>) {
        viewModelScope.launch {
            result.collect {
                when (it) {
                    is DomainResult.Error -> postError()
                    is DomainResult.Success -> {
                        postFiles(it.data)
                    }
                }
                // Runs after errors too, so an error never leaves the flag set.
                loadingFiles = false
            }
        }
    }

    /**
     * Example: with appendList true, 3 current files plus 2 new ones gives 5; with it false the
     * list holds just the 2 new ones.
     */
    internal fun postFiles(files: List<DomainBinFile>) {
        //If appendList is true add the new items to the current list otherwise replace the current list
        val newFiles = if (appendList)
            currentState.files + mapper.mapFiles(files, isSelectionMode, listMode)
        else
            mapper.mapFiles(files, isSelectionMode, listMode)

        // An empty result forces selection mode off and shows the empty view; any result clears
        // error, loading and pagination flags.
        currentState = currentState.copy(
            files = newFiles,
            showEmpty = newFiles.isEmpty(),
            isSelectionMode = if (newFiles.isEmpty()) false else isSelectionMode,
            showError = false,
            loading = false,
            isPaginating = false
        )
        postCurrentState()
    }

    // Functions of state
    internal fun postLoading(isLoading: Boolean? = true) {
        // Passing null throws; showEmpty is cleared so the empty view and the loader never show at
        // once.
        currentState = currentState.copy(
            loading = isLoading!!,
            showEmpty = false
        )
        postCurrentState()
    }

    /**
     * Keeps the current files but hides the loader and the empty view.
     */
    internal fun postError() {
        currentState = currentState.copy(
            showError = true,
            loading = false,
            showEmpty = false
        )
        postCurrentState()
    }

    internal fun postCurrentState() {
        // postValue hands the value to the main thread; if several posts arrive before it runs,
        // observers get only the last one.
        _stateLiveData.postValue(currentState)
    }
    //endregion

    //region: Interaction results
    private fun onFileMorePressed(file: UiBinFileModel) {
        // The UI item is mapped back to a BinFileModel before it is handed to the screen.
        _actionLiveData.postValue(
            BinFilesViewModel.Action.OpenMoreFileOptions(
                binFileToFileModelMapper.mapFile(
                    file
                )
            )
        )
    }

    private fun postAction(action: BinFilesViewModel.Action) {
        _actionLiveData.postValue(action)
    }
    //endregion

    //region: Selection mode
    private fun onFileLongClicked(file: UiBinFileModel) {
        // Picker mode never enters selection mode from a long click.
        if (listMode == ListMode.Picker) return

        setupSelectionMode(file)
    }

    private fun setupSelectionMode(file: UiBinFileModel) {
        executeBackground(viewModelScope) {
            val newFilesList = getNewListWithRightSelection(file)
            // Throws if any selected flag is null.
            val allFilesAreUnselected = newFilesList.all { !it.selected!! }
            isSelectionMode = !allFilesAreUnselected

            // Example: when the only selected file is tapped again, nothing stays selected, so
            // selection mode is cleared for the whole list instead of posting the toggled list.
            if (!isSelectionMode) {
                cleanSelectionMode()
                return@executeBackground
            }
            // Every item also gets isSelectionMode true from getNewListWithRightSelection, so
            // check boxes show on all rows.
            currentState = currentState.copy(files = newFilesList, isSelectionMode = isSelectionMode)
            postCurrentState()
        }
    }

    /**
     * Items are matched by currentPath, so every entry sharing that path is toggled together.
     */
    private fun getNewListWithRightSelection(file: UiBinFileModel): List<UiBinFileModel> {
        return currentState.files.map {
            if (it.currentPath == file.currentPath)
                it.copy(selected = !it.selected!!, isSelectionMode = true)
            else
                it.copy(isSelectionMode = true)
        }
    }

    private fun cleanSelectionMode() {
        setAllSelection(false)
    }

    private fun onSelectAllBinFiles() {
        setAllSelection(true)
    }

    /**
     * true selects every file and turns selection mode on; false clears every selection and turns
     * it off.
     */
    private fun setAllSelection(allAreSelected: Boolean) {
        executeBackground(viewModelScope) {
            isSelectionMode = allAreSelected

            // Both the per-item flags and the screen flag come from the same value, so they cannot
            // diverge.
            currentState = currentState.copy(
                files = currentState.files.map {
                    it.copy(
                        selected = isSelectionMode,
                        isSelectionMode = allAreSelected
                    )
                },
                isSelectionMode = isSelectionMode
            )
            postCurrentState()
        }
    }
    //endregion

    //region: Emptying the bin
    private fun onEmptyBinClicked(actualBinFolderPath: String) {
        // The analytics event is sent before the deletion runs, whatever the result.
        analyticsTracker.trackUserEvent(UserAction.BinClean())

        executeBackground(viewModelScope) {
            loadingFiles = true
            val resultFlow = deleteAllBinFilesUseCase.execute(actualBinFolderPath)
            handleEmptyFilesResult(resultFlow)
        }
    }

    private fun handleEmptyFilesResult(result: Flow<DomainResult<String>>) {
        viewModelScope.launch {
            result.collect {
                when (it) {
                    is DomainResult.Error -> postError()
                    is DomainResult.Success -> {
                        // On success the list is cleared in place without querying again, and
                        // selection mode is dropped.
                        currentState = currentState.copy(
                            files = emptyList(),
                            loading = false,
                            showEmpty = true,
                            isSelectionMode = false
                        )
                        postCurrentState()
                    }
                }
                // Cleared after each emission, success or error.
                loadingFiles = false
            }
        }
    }
    //endregion

    private fun deleteFiles(filesToDelete: List<BinFileModel>) {
        analyticsTracker.trackUserEvent(UserAction.BinDelete(numberOfFiles = filesToDelete.size))
        // Only the current paths go to the use case; this method does not change the view state.
        val filesToDeletePath = filesToDelete.map { it.currentPath }
        executeBackground(viewModelScope) {
            deleteBinFilesUseCase.execute(filesToDeletePath)
        }
    }


    /**
     * Default number of files per page; onPause may raise the effective size above it.
     */
    companion object {
        // Amount of files per page
        private const val PAGE_SIZE = 200
    }
}
