/*
 * Declares the contract for both SharePoint site view models: screens send Event values to onEvent
 * and observe ViewState and Action.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.compose.runtime.Stable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.common.file_manager.FileId
import com.android.ilovepdf.ui.model.SharePointSiteModel

abstract class SharePointSitesViewModel : ViewModel() {

    abstract val stateLiveData: LiveData<ViewState>
    abstract val actionLiveData: LiveData<Action>

    abstract fun onEvent(event: Event)

    /**
     * loading starts as true, so a fresh state shows progress until the first site list is posted.
     */
    @Stable
    data class ViewState(
        val sites: List<SharePointSiteModel> = listOf(),
        val loading: Boolean = true,
        val showError: Boolean = false,
        val showEmpty: Boolean = false,
    )

    /**
     * Init is handled only by SharePointSitesViewModelImpl and NewInit only by
     * NewSharePointSitesViewModelImpl; each ignores the other.
     */
    @Stable
    sealed class Event {
        object Init : Event()
        data class NewInit(val fileId: FileId) : Event()
        data class OnSiteClick(val siteId: String) : Event()
    }

    @Stable
    sealed class Action {
        object OpenFiles : Action()
        data class NewOpenFiles(val fileId: FileId) : Action()
    }

}
