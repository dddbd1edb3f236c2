/*
 * Defines the contract for a screen listing cloud storage types and their accounts: the UI passes
 * Event objects to onEvent, reads the sections to display from stateLiveData, and observes
 * actionLiveData for login flows or account screens to open. Subclasses supply the logic mapping
 * events to state or actions.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.android.common.models.CloudType
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.ui.model.ListMode

abstract class CloudTypePickerViewModel : ViewModel() {
    /**
     * Starts from ViewState's default empty section list until a subclass publishes data.
     */
    abstract val stateLiveData: LiveData<ViewState>
    abstract val actionLiveData: LiveData<Action>

    abstract fun onEvent(event: Event)

    sealed class Event {
        data class OnAccountClick(
            val accountModel: CloudAccountModel
        ) : Event()

        object GetLoggedInAccounts : Event()
        data class AddAccount(val name: String, val email: String, val avatarUrl: String) : Event()

        data class OnAddAccountClick(val cloudType: CloudType) : Event()
    }

    data class ViewState(
        val data: List<CloudStorageTypeSection> = listOf(),
    )

    /**
     * One login-flow object exists per provider, alongside actions opening an account or its
     * sites.
     */
    sealed class Action {
        object OpenDriveLoginFlow : Action()

        object OpenDropboxLoginFlow : Action()

        object OpenOneDriveLoginFlow : Action()

        object OpenSharePointLoginFlow : Action()

        /**
         * avatarUrl is nullable here, unlike the non-null avatarUrl in Event.AddAccount.
         */
        data class OpenCloudAccount(
            val cloudType: CloudTypeModel,
            val listMode: ListMode,
            val accountId: String,
            val email: String,
            val avatarUrl: String?
        ) : Action()

        data class OpenSites(
            val accountModel: CloudAccountModel
        ) : Action()
    }
}
