/*
 * Backs a debug screen. On creation it loads the local user, the saved app store and the stored
 * server URL list into one ViewState and publishes it through a StateFlow. Each handler edits the
 * private viewState copy and saves changed settings through SettingsManager. It then calls
 * postViewState so observers get the new snapshot.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.android.domain.PollsManager
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.domain.usecases.polls.DeleteNpsInteractionUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.models.BaseUrlModel
import com.android.ilovepdf.utils.AppStoreInstaller
import com.android.ilovepdf.utils.SettingsManager
import com.mobile.ilovepdf.tooltips.TooltipKit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class NewDebugViewModelImpl(
    private val getUserUseCase: GetLocalUserUseCase,
    private val deleteNpsInteractionUseCase: DeleteNpsInteractionUseCase,
    private val settingsManager: SettingsManager,
    private val npsManager: PollsManager,
    private val mapper: DomainToModelMapper
) : NewDebugViewModel() {

    /**
     * Working copy that every handler edits; observers see changes only after postViewState pushes
     * it to the flow.
     */
    private var viewState = ViewState()
    private val _viewStateLiveData = MutableStateFlow(ViewState())

    override val viewStateLiveData: StateFlow<ViewState>
        get() = _viewStateLiveData

    init {
        // The three setup steps run in order in one background task and the state is posted once
        // at the end, so the screen gets one combined snapshot.
        executeBackground(viewModelScope) {
            setupUser()
            setupStore()
            setupMobileServerUrls()
            postViewState()
        }
    }

    private suspend fun setupUser() {
        // Only the first emission of the user flow is read; a null user leaves userModel at its
        // default.
        getUserUseCase.execute().first()?.let {
            viewState = viewState.copy(
                userModel = mapper.mapUserToModel(it)
            )
        }
    }

    private fun setupStore() {
        viewState = viewState.copy(
            usedStore = settingsManager.getAppStoreInstaller()
        )
    }

    private suspend fun setupMobileServerUrls() {
        // A null stored list becomes an empty list, so the later map and filter calls still work.
        viewState = viewState.copy(
            urls = settingsManager.getMobileServerUrl().orEmpty()
        )
    }

    override fun onBaseUrlPressed(baseUrlModel: BaseUrlModel) {
        executeBackground(viewModelScope) {
            // Sets active only on entries whose url equals the pressed one; with [a, b], pressing
            // b leaves a inactive and b active.
            viewState = viewState.copy(
                urls = viewState.urls.map { it.copy(active = it.url == baseUrlModel.url) }
            )
            settingsManager.setMobileServerUrl(viewState.urls)
            postViewState()
        }
    }

    override fun onBaseUrlDeletePressed(baseUrlModel: BaseUrlModel) {
        executeBackground(viewModelScope) {
            // Keep at least one server URL
            if (viewState.urls.size <= 1) return@executeBackground
            // Removes every entry with a matching url, so duplicates go together.
            viewState = viewState.copy(
                urls = viewState.urls.filter { it.url != baseUrlModel.url }
            )
            settingsManager.setMobileServerUrl(viewState.urls)
            postViewState()
        }
    }

    override fun onAddBaseUrlPressed() {
        // Only flips the dialog flag on the calling thread; nothing is saved.
        viewState = viewState.copy(showAddUrlDialog = true)
        postViewState()
    }

    override fun onDismissDialog() {
        viewState = viewState.copy(showAddUrlDialog = false)
        postViewState()
    }

    override fun onBaseUrlAdded(url: String) {
        executeBackground(viewModelScope) {
            viewState = viewState.copy(
                urls = viewState.urls + BaseUrlModel(url, false),
                showAddUrlDialog = false
            )
            settingsManager.setMobileServerUrl(viewState.urls)
            postViewState()
        }
    }

    override fun onStoreSelected(store: AppStoreInstaller) {
        executeBackground(viewModelScope) {
            settingsManager.saveAppStoreInstaller(store)
            viewState = viewState.copy(usedStore = store)
            postViewState()
        }
    }

    override fun onResetNPSPressed() {
        executeBackground(viewModelScope) {
            // Resets poll values and deletes the stored NPS interaction; the view state is neither
            // changed nor posted.
            npsManager.resetValues()
            deleteNpsInteractionUseCase.execute()
        }
    }

    override fun onResetTooltips() {
        executeBackground(viewModelScope) {
            TooltipKit.resetAll()
        }
    }

    private fun postViewState() {
        _viewStateLiveData.value = viewState
    }
}
