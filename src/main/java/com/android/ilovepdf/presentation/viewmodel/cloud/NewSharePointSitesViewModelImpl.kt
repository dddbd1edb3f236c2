/*
 * Loads the SharePoint sites for a given file location, lets the user pick one, and then asks the
 * screen to open files in that site. A NewInit event stores the FileId and fetches the sites in
 * the background. The result is mapped into ViewState and posted. A site click needs that stored
 * FileId: it replaces the FileId's siteId, posts a loading state, records the chosen site with the
 * provider and then posts a NewOpenFiles action carrying the updated FileId.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.file_manager.FileId
import com.android.common.models.FileSite
import com.android.domain.usecases.cloud.GetSharePointSitesUseCase
import com.android.ilovepdf.cloud.SharePointSiteProvider
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.SharePointSiteToModelMapper
import com.android.ilovepdf.presentation.utils.SingleLiveEvent

class NewSharePointSitesViewModelImpl(
    private val getSharePointSitesUseCase: GetSharePointSitesUseCase,
    private val mapper: SharePointSiteToModelMapper,
    private val sharePointSiteProvider: SharePointSiteProvider,
) : SharePointSitesViewModel() {

    /**
     * Set only by NewInit; while it is null, site clicks return without doing anything.
     */
    private var fileId: FileId? = null
    private var currentState: ViewState = ViewState()
    private val _stateLiveData: MutableLiveData<ViewState> = MutableLiveData()
    override val stateLiveData: LiveData<ViewState> get() = _stateLiveData
    private val _actionLiveData: SingleLiveEvent<Action> = SingleLiveEvent()
    override val actionLiveData: LiveData<Action> get() = _actionLiveData

    override fun onEvent(event: Event) {
        when(event){
            is Event.NewInit -> onInit(event.fileId)
            is Event.OnSiteClick -> onSiteClick(event.siteId)
            else -> {}
        }
    }

    private fun onInit(fileId: FileId){
        this.fileId = fileId
        executeBackground(viewModelScope){
            val sites = getSharePointSitesUseCase.execute(fileId)
            postSites(sites)
        }
    }

    private fun postSites(sites: List<FileSite>){
        // Loading ends here whatever the result; a list with zero sites sets showEmpty to true.
        currentState = currentState.copy(sites = mapper.mapSites(sites), loading = false, showEmpty = sites.isEmpty())
        postCurrentState()
    }

    private fun postCurrentState(){
        _stateLiveData.postValue(currentState)
    }

    private fun onSiteClick(siteId: String){
        val safeFileId = fileId
        if (safeFileId == null) {
            return
        }
        // Copies the FileId and replaces only siteId, so the NewOpenFiles action below points at
        // the site that was picked.
        fileId = safeFileId.copy(siteId = siteId)
        currentState = currentState.copy(loading = true)
        postCurrentState()
        executeBackground(viewModelScope){
            sharePointSiteProvider.setCurrentSite(siteId)
            _actionLiveData.postValue(Action.NewOpenFiles(fileId!!))
        }
    }
}
