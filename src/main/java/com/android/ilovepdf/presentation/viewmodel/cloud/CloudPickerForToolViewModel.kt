/*
 * Sets out what a view model for picking cloud files for a tool must offer. The screen sends Event
 * values to onEvent, reads ViewState from stateLiveData and receives Action values from
 * actionsLiveData, such as opening a folder or selecting and deselecting a file. Subclasses choose
 * single or multiple selection, the required extensions, and how the last visible position and
 * pausing are handled.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.utils.FileListFormat

abstract class CloudPickerForToolViewModel : ViewModel() {
    data class ViewState(
        val files: List<CloudFileModel> = emptyList(),
        val loading: Boolean = true,
        val showError: Boolean = false,
        val showEmpty: Boolean = false,
        val isPaginating: Boolean = false,
        val orderCriteria: OrderCriteria = OrderCriteria.DefaultOrder,
        val listFormat: FileListFormat = FileListFormat.ListFormat
    )

    sealed class Action {
        data class OpenFolder(val fileModel: CloudFileModel) : Action()
        
        data class DeselectFile(val fileModel: FileModel) : Action()
        
        data class SelectFile(val fileModel: FileModel) : Action()
    }
    
    sealed class Event {
        data class OnFileClicked(val item: CloudFileModel) : Event()
        
        data class OnFileExternallyUnSelected(val fileModel: FileModel) : Event()
        
        /**
         * The parent id may be null, and the files already selected go along with the request.
         */
        data class GetFiles(val parentId: String?, val selectedFiles: List<FileModel>) :
            Event()
    }

    abstract val stateLiveData: LiveData<ViewState>
    abstract val actionsLiveData: LiveData<Action>

    abstract fun onEvent(event: Event)
    abstract fun setToSingleSelection()
    abstract fun setToMultipleSelection()
    abstract fun setRequiredExtensions(extensions: List<String>)
    abstract fun setLastVisibleItemPosition(lastVisibleItemPosition: Int)
    abstract fun onPause()
}
