/*
 * Lets the user browse a cloud folder page by page and pick files for a tool. A GetFiles event
 * resets paging and loads the first page through the use case; each result is mapped to
 * CloudFileModel items, stored in currentState and posted to stateLiveData. Scroll positions
 * pushed into lastVisibleItemFlow load and append further pages. Clicks either emit an OpenFolder
 * action or toggle selection, emitting SelectFile/DeselectFile actions. onPause widens the page
 * size so the next load can fetch everything already shown in one request.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.models.Page
import com.android.common.models.Result
import com.android.domain.models.DomainCloudFile
import com.android.domain.usecases.cloud.GetCloudFilesUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.CloudFileToFileModelMapper
import com.android.ilovepdf.presentation.mapper.DomainCloudToModelMapper
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.ui.model.ListMode
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.java.KoinJavaComponent

class CloudPickerForToolViewModelImpl(
    private val mapper: DomainCloudToModelMapper,
    private val cloudFileToFileModelMapper: CloudFileToFileModelMapper
) : CloudPickerForToolViewModel() {

    /**
     * Resolved lazily from Koin, not through the constructor, so the first getFiles call triggers
     * the lookup.
     */
    private val getCloudFilesUseCase: GetCloudFilesUseCase by KoinJavaComponent.inject(GetCloudFilesUseCase::class.java)

    private val _stateLiveData = MutableLiveData<ViewState>()
    private val _actionLiveData = SingleLiveEvent<Action>()

    /**
     * A StateFlow skips a value equal to the current one, so reporting the same position twice
     * does not re-check pagination. The initial 0 is collected at init, but hasMoreItems is still
     * false then, so nothing loads.
     */
    private val lastVisibleItemFlow = MutableStateFlow(0)
    private var isMultipleSelection: Boolean = false

    private var currentParentId : String? = null
    private var filesInitialized: Boolean = false

    private var nextPage: String? = null
    private var appendList: Boolean = false
    private var loadingFiles = false
    private var hasMoreItems = false
    /**
     * Starts at PAGE_SIZE and only grows, in onPause.
     */
    private var currentPageSize = PAGE_SIZE
    private var currentState = ViewState()
    /**
     * Applied to the first result that arrives after GetFiles, then cleared.
     */
    private var initialSelectedFiles : List<FileModel>? = null
    private var requiredExtensions: List<String> = ArrayList()

    init {
        observeLastItem()
    }


    override val stateLiveData: LiveData<ViewState> get() = _stateLiveData

    override val actionsLiveData: LiveData<Action> get() = _actionLiveData

    override fun onEvent(event: Event) {
        when (event) {
            is Event.GetFiles -> getFiles(event.parentId, event.selectedFiles)
            is Event.OnFileClicked -> onFileClicked(event.item)
            is Event.OnFileExternallyUnSelected -> onExternalRemove(event.fileModel)
        }
    }

    override fun setToSingleSelection(){
        isMultipleSelection = false
    }
    override fun setToMultipleSelection(){
        isMultipleSelection = true
    }

    override fun setRequiredExtensions(extensions: List<String>) { requiredExtensions = extensions.toMutableList() }

    /**
     * Resets nextPage and appendList so the response replaces the current list instead of
     * extending it.
     */
    private fun getFiles(parentId: String?, selectedFiles: List<FileModel>) {
        executeBackground(viewModelScope) {
            initialSelectedFiles = selectedFiles
            filesInitialized = true
            appendList = false
            nextPage = null
            currentParentId = parentId
            getFiles()
        }
    }

    private suspend fun getFiles() {
        // When there are previous files query the Data Source directly without showing loading
        if (currentState.files.isEmpty()) {
            postLoading()
        }
        loadingFiles = true
        // A null nextPage asks for the first page of currentParentId.
        val results = getCloudFilesUseCase.execute(currentParentId, currentState.orderCriteria, nextPage, currentPageSize)
        handleFilesResult(results)
    }

    private fun handleFilesResult(results: Result<Page<String, DomainCloudFile>>) {
        when (results) {
            is Result.Success -> {
                nextPage = results.data.nextPage
                hasMoreItems = results.data.hasMore
                postFiles(results.data.values)
            }
            is Result.Error -> postError()
        }
        // Cleared on both success and error, so pagination can retry after a failed page.
        loadingFiles = false
    }

    private fun postFiles(files: List<DomainCloudFile>) {
        val newFiles = mapper.mapFiles(files, true, ListMode.Default, requiredExtensions)
        // When appending, 50 loaded plus 50 new gives 100 items. Otherwise the new page replaces
        // the list.
        val filesList = if(appendList) currentState.files + newFiles else newFiles
        val filesWithSelection = setupInitialSelection(filesList)
        currentState = currentState.copy(files = filesWithSelection, loading = false, showError = false, showEmpty = filesWithSelection.isEmpty(), isPaginating = false)
        postCurrentState()
    }

    /**
     * Marks items as selected when their id matches the fileId of a preselected file. Preselected
     * files without cloudFileData are ignored. Non-matching items are copied unchanged.
     */
    private fun setupInitialSelection(newFiles: List<CloudFileModel>) : List<CloudFileModel> {
        return initialSelectedFiles?.let {
            val selectedData = it.filter{ item -> item.cloudFileData != null }
            val newList = newFiles.map{ cloudFile ->
                val selection = selectedData.firstOrNull { selected -> selected.cloudFileData!!.fileId == cloudFile.id }
                if (selection != null) cloudFile.copy(selected = true)
                else cloudFile.copy()
            }
            // Cleared so pages appended later do not reapply the initial selection over the user's
            // own choices.
            initialSelectedFiles = null
            (newList)
        } ?: newFiles
    }

    private fun observeLastItem() {
        executeBackground(viewModelScope) {
            lastVisibleItemFlow.collect {
                loadMoreItemsIfNecessary(it)
            }
        }
    }

    /**
     * Posts isPaginating before fetching so the UI can show a footer loader while getFiles appends
     * the next page.
     */
    private suspend fun loadMoreItemsIfNecessary(lastVisibleItemPosition: Int) {
        if (!shouldLoadMoreItems(lastVisibleItemPosition)) return
        currentState = currentState.copy(isPaginating = true)
        postCurrentState()
        appendList = true
        getFiles()
    }


    /**
     * Loads when the last visible item is within PAGE_SIZE_OFFSET of the end. With 50 items,
     * position 30 gives 50 <= 50 and triggers a load, but position 29 does not. No load starts
     * while one is running or when the source reported no more items.
     */
    private fun shouldLoadMoreItems(lastVisibleItemPosition: Int): Boolean =
        currentState.files.size <= lastVisibleItemPosition + PAGE_SIZE_OFFSET && !loadingFiles && hasMoreItems

    private fun postLoading() {
        currentState = currentState.copy(loading = true, showEmpty = false)
        postCurrentState()
    }

    private fun postError() {
        currentState = currentState.copy(loading = false, showError = true, showEmpty = false, isPaginating = false)
        postCurrentState()
    }

    private fun postCurrentState() {
        _stateLiveData.postValue(currentState)
    }

    override fun onPause() {
        // With 120 items loaded and a page size of 50, the page size becomes 120. Clearing
        // nextPage means the next fetch starts over and returns all of them in one page.
        currentPageSize = if (currentState.files.size > currentPageSize) currentState.files.size else currentPageSize
        nextPage = null
        appendList = false
    }

    override fun setLastVisibleItemPosition(position: Int) {
        lastVisibleItemFlow.value = position
    }

    private fun onFileClicked(item: CloudFileModel) {
        if (item.isFolder) {
            openFolder(item)
        } else {
            performFileSelection(item)
        }
    }

    private fun openFolder(item: CloudFileModel) {
        _actionLiveData.postValue(Action.OpenFolder(item))
    }


    private fun performFileSelection(item: CloudFileModel) {
        executeBackground(viewModelScope)  {
            // The new status is the inverse of the item's current flag; selected must be non-null
            // here.
            val isSelected = !item.selected!!
            postItemSelectionStatus(item, isSelected)
            val newList = getNewListWithRightSelection(item)
            currentState = currentState.copy(files = newList)
            postCurrentState()
        }
    }

    /**
     * Only the clicked item flips. In single selection, every other item is cleared; in multiple
     * selection, other items keep their flag.
     */
    private fun getNewListWithRightSelection(file: CloudFileModel) : List<CloudFileModel> {
        return currentState.files.map{
            // Every item is copied with isUpdated set, not only the clicked one. Single selection
            // clears every other item.
            if (it.id == file.id)  it.copy(selected = !it.selected!!, isUpdated = true)
            else it.copy(selected = if (isMultipleSelection) it.selected else false, isUpdated = true)
        }
    }

    private fun postItemSelectionStatus(fileModel: CloudFileModel, isSelected: Boolean) {
        // The action carries a FileModel, so the receiver of actionsLiveData sees the same type
        // that GetFiles accepts as selectedFiles.
        val fileModel = cloudFileToFileModelMapper.mapFile(fileModel)
        val action = if (isSelected) Action.SelectFile(fileModel) else  Action.DeselectFile(fileModel)
        _actionLiveData.postValue(action)
    }

    /**
     * Only files with cloudFileData can match an item here, so other files leave the list
     * untouched. The matching item is deselected and every item is marked updated.
     */
    private fun onExternalRemove(fileModel: FileModel) {
        if (fileModel.cloudFileData == null) return
        executeBackground(viewModelScope) {
            currentState = currentState.copy(files = currentState.files.map {
                if (fileModel.cloudFileData!!.fileId == it.id) it.copy(selected = false, isUpdated = true)
                else it.copy(isUpdated = true)
            })
            postCurrentState()
        }
    }

    companion object {
        /**
         * Default items per request, and the distance from the end of the list at which the next
         * page is requested.
         */
        private const val PAGE_SIZE = 50
        private const val PAGE_SIZE_OFFSET = 20
    }
}
