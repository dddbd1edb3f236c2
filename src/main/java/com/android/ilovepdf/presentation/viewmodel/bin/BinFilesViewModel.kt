/*
 * Declares the abstract view model for a bin file list, which subclasses implement. The screen
 * passes user input to onEvent as Event objects, observes ViewState through stateLiveData and
 * receives Actions through actionsLiveData. Item events and ViewState hold ui.model.BinFileModel,
 * while restore, delete, Action and getSelectedFileModels use presentation.models.BinFileModel.
 */
package com.android.ilovepdf.presentation.viewmodel.bin

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.common.utils.OrderCriteria
import com.android.ilovepdf.presentation.models.BinFileModel
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.utils.FileListFormat

abstract class BinFilesViewModel : ViewModel() {

    /**
     * The defaults give the first state before any data exists: loading is set, the file list is
     * empty, and no error or empty flags are raised.
     */
    data class ViewState(
        val files: List<com.android.ilovepdf.ui.model.BinFileModel> = emptyList(),
        val loading: Boolean = true,
        val showError: Boolean = false,
        val showEmpty: Boolean = false,
        val isSelectionMode: Boolean = false,
        val isPaginating: Boolean = false,
        val orderCriteria: OrderCriteria = OrderCriteria.DefaultOrder,
        val listFormat: FileListFormat = FileListFormat.ListFormat
    )

    sealed class Event {

        object OnSelectionModeEnabled : Event()
        object OnSelectionModeDisabled : Event()
        object OnCloseSelectionMode : Event()
        data class OnFileLongClicked(val item: com.android.ilovepdf.ui.model.BinFileModel) : Event()
        data class OnFileClicked(val item: com.android.ilovepdf.ui.model.BinFileModel) : Event()

        data class GetFiles(val parentId: String?) : Event()

        object OnSelectAllBinFiles : Event()

        data class OnFileMoreClicked(val item: com.android.ilovepdf.ui.model.BinFileModel) : Event()

        data class OnEmptyBinClicked(val actualBinFolderPath: String) : Event()
        /**
         * Restore and delete take the presentation-layer models, the same type that
         * getSelectedFileModels returns, rather than the ui-layer items.
         */
        data class OnRestoreFiles(val files: List<BinFileModel>) : Event()
        data class OnDelete(val files: List<BinFileModel>) : Event()
    }

    sealed class Action {
        object SelectionModeEnabled : Action()
        object SelectionModeDisabled : Action()

        data class OpenMoreFileOptions(val file: BinFileModel) : Action()
    }

    abstract val stateLiveData: LiveData<ViewState>

    abstract val actionsLiveData: LiveData<Action>

    abstract fun setListMode(listMode: ListMode)

    abstract fun setLastVisibleItemPosition(position: Int)

    abstract fun onEvent(event: Event)

    abstract fun getSelectedFileModels(): List<BinFileModel>

    abstract fun onPause()
}
