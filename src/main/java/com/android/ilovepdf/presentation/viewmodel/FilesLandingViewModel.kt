/*
 * Defines the contract for the files-landing screen's view model, which concrete subclasses
 * implement. The UI passes user input as Event values to onEvent, renders the ViewState it reads
 * from stateFlow, and collects one-off Action values from actionFlow, such as opening a cloud
 * login or logout flow, opening an account, or showing storage capacity.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.android.common.models.CloudType
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.FilesLandingStorageCategory
import com.android.ilovepdf.ui.model.ListMode
import com.android.ilovepdf.ui.model.SectionUIModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class FilesLandingViewModel : ViewModel() {
    /**
     * Holds the screen's current state. A StateFlow always has a value, so a new collector gets
     * the latest ViewState at once.
     */
    abstract val stateFlow: StateFlow<ViewState>
    /**
     * Carries one-off commands kept apart from ViewState, so that opening a flow is not stored as
     * lasting screen state.
     */
    abstract val actionFlow: SharedFlow<Action>

    abstract fun onEvent(event: Event)
    abstract fun shouldNavigateToProcessedFiles(): Boolean
    abstract fun refetchCloudAccounts()

    /** False until the screen's first resume, so the first resume doesn't refetch. */
    var shouldExecuteOnTheLaunchedEffect: Boolean = false

    /**
     * With its defaults, the initial state shows loading, has no sections, no open account menu
     * and no storage-capacity account selected.
     */
    data class ViewState(
        val data: List<SectionUIModel> = emptyList(),
        val showLoading: Boolean = true,
        val isPremium: Boolean = false,
        val openAccountMenuId: String? = null,
        val storageCapacityAccount: CloudAccountModel? = null,
    )

    /**
     * These are the inputs the UI hands to onEvent; AddAccount carries the account fields directly
     * rather than a CloudAccountModel.
     */
    sealed class Event {
        data object GetFilesLanding : Event()
        data class OnAddAccountClick(val cloudType: CloudType) : Event()
        data class OnLogoutClick(val accountModel: CloudAccountModel) : Event()
        data class OnAccountClick(val accountModel: CloudAccountModel) : Event()
        data class OnCategoryClick(val category: FilesLandingStorageCategory) : Event()
        data class OnAccountMoreClick(val accountModel: CloudAccountModel) : Event()
        data object OnDismissAccountMenu : Event()
        data class OnStorageCapacityClick(val accountModel: CloudAccountModel) : Event()
        data object OnDismissStorageCapacity : Event()
        data object OnBinClicked : Event()
        data class AddAccount(
            val id: String,
            val name: String,
            val email: String,
            val avatarUrl: String
        ) : Event()
    }

    /**
     * Login actions need no payload, while each logout action carries the account's email.
     */
    sealed class Action {
        data object OpenDriveLoginFlow : Action()
        data object OpenOneDriveLoginFlow : Action()
        data object OpenDropboxLoginFlow : Action()
        data class OpenDriveLogoutFlow(val email: String) : Action()
        data class OpenOneDriveLogoutFlow(val email: String) : Action()
        data class OpenDropboxLogoutFlow(val email: String) : Action()
        data object OpenSharePointLoginFlow : Action()
        data class OpenSharePointLogoutFlow(val email: String) : Action()
        data class OpenSites(val accountModel: CloudAccountModel) : Action()
        data class OpenCloudAccount(
            val cloudType: CloudTypeModel,
            val listMode: ListMode,
            val accountModel: CloudAccountModel,
        ) : Action()

        data class ShowStorageCapacity(
            val accountModel: CloudAccountModel,
            val type: CloudType,
        ) : Action()
    }
}
