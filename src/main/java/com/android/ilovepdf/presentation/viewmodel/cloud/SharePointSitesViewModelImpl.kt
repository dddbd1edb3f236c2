/*
 * Loads the SharePoint sites by calling the use case with no arguments, publishes them as
 * ViewState, and on a site click records the chosen site with the provider before posting
 * OpenFiles. Only Init and OnSiteClick do anything; any other event falls through the empty else
 * branch. State lives in currentState, which each change copies and reposts in full, so observers
 * get a complete snapshot every time.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.models.FileSite
import com.android.domain.usecases.cloud.GetSharePointSitesUseCase
import com.android.ilovepdf.cloud.SharePointSiteProvider
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.SharePointSiteToModelMapper
import com.android.ilovepdf.presentation.utils.SingleLiveEvent

class SharePointSitesViewModelImpl(
    private val getSharePointSitesUseCase: GetSharePointSitesUseCase,
    private val mapper: SharePointSiteToModelMapper,
    private val sharePointSiteProvider: SharePointSiteProvider,
) : SharePointSitesViewModel() {

    private var currentState: ViewState = ViewState()
    private val _stateLiveData: MutableLiveData<ViewState> = MutableLiveData()
    override val stateLiveData: LiveData<ViewState> get() = _stateLiveData
    private val _actionLiveData: SingleLiveEvent<Action> = SingleLiveEvent()
    override val actionLiveData: LiveData<Action> get() = _actionLiveData

    override fun onEvent(event: Event) {
        when(event){
            is Event.Init -> onInit()
            is Event.OnSiteClick -> onSiteClick(event.siteId)
            else -> {}
        }
    }

    private fun onInit(){
        executeBackground(viewModelScope){
            val sites = getSharePointSitesUseCase.execute()
            postSites(sites)
        }
    }

    private fun postSites(sites: List<FileSite>){
        // Loading ends here whatever the result; an empty list sets showEmpty to true.
        currentState = currentState.copy(sites = mapper.mapSites(sites), loading = false, showEmpty = sites.isEmpty())
        postCurrentState()
    }

    private fun postCurrentState(){
        _stateLiveData.postValue(currentState)
    }

    private fun onSiteClick(siteId: String){
        // The loading state is posted before the background work starts, so the screen reflects
        // the click at once.
        currentState = currentState.copy(loading = true)
        postCurrentState()
        executeBackground(viewModelScope){
            // The site is set before OpenFiles is posted in the same block, so the provider
            // already holds it when the action goes out.
            sharePointSiteProvider.setCurrentSite(siteId)
            _actionLiveData.postValue(Action.OpenFiles)
        }
    }
}
