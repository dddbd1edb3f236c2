/*
 * Drives a screen for picking a cloud storage type and account. onEvent routes each event to one
 * of four actions: load the logged-in accounts grouped by type into view state, start a login flow
 * for a type, store a newly logged-in account, or mark an account as selected and navigate to it.
 * Work runs on viewModelScope through executeBackground, so results are posted with postValue. The
 * type chosen in OnAddAccountClick is kept and read later by AddAccount, so the click must come
 * first. Use cases that depend on a cloud type are resolved from Koin only after that type's
 * modules have been loaded.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.models.CloudType
import com.android.domain.models.CloudStorageSection
import com.android.domain.models.DomainCloudAccount
import com.android.domain.usecases.cloud.AddCloudAccountUseCase
import com.android.domain.usecases.cloud.GetAllTypeLoggedAccountsUseCase
import com.android.domain.usecases.cloud.SetSelectedCloudAccountUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.getCloudTypeModel
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudStorageTypeSection
import com.android.ilovepdf.ui.model.ListMode

class CloudTypePickerViewModelImpl(
    private val getAllTypeLoggedAccountsUseCase: GetAllTypeLoggedAccountsUseCase,
    private val moduleUtils: ModuleUtils
) : CloudTypePickerViewModel() {

    /**
     * Set only by addAccountClicked. It is null until the first add click and then holds the type
     * that was clicked last.
     */
    private var currentCloudType: CloudType? = null

    private val _stateLiveData = MutableLiveData<ViewState>()
    /**
     * Carries one-off navigation commands, kept apart from the view state, which persists.
     */
    private val _actionLiveData = SingleLiveEvent<Action>()

    override val stateLiveData: LiveData<ViewState>
        get() = _stateLiveData
    override val actionLiveData: LiveData<Action>
        get() = _actionLiveData

    /**
     * Holds the last posted state. It is changed with copy so that fields other than data keep
     * their values.
     */
    private var currentState = ViewState()

    override fun onEvent(event: Event) = when (event) {
        is Event.GetLoggedInAccounts -> getLoggedInAccounts()
        is Event.AddAccount -> addAccount(
            name = event.name,
            email = event.email,
            avatarUrl = event.avatarUrl
        )
        is Event.OnAddAccountClick -> addAccountClicked(event.cloudType)
        is Event.OnAccountClick -> selectCloudAccount(event.accountModel)
    }

    private fun addAccount(name: String, email: String, avatarUrl: String) {
        executeBackground(viewModelScope) {
            // If AddAccount arrives before any add click, nothing is stored.
            currentCloudType?.let { type ->
                moduleUtils.loadCloudModules(type)
                // A new lookup object is created on each call, so the use case is resolved only
                // after loadCloudModules has run for this type.
                val addCloudAccountUseCase = AddCloudAccountKoinLookup().value as AddCloudAccountUseCase
                // The email is passed as the account id for every cloud type.
                addCloudAccountUseCase.execute(
                    cloudType = type,
                    id = email,
                    name = name,
                    email = email,
                    avatarUrl = avatarUrl
                )
            }
        }
    }

    private fun addAccountClicked(cloudType: CloudType) {
        currentCloudType = cloudType
        when (cloudType) {
            CloudType.Drive -> _actionLiveData.postValue(Action.OpenDriveLoginFlow)
            CloudType.SharePoint -> _actionLiveData.postValue(Action.OpenSharePointLoginFlow)
            CloudType.Dropbox -> _actionLiveData.postValue(Action.OpenDropboxLoginFlow)
            CloudType.OneDrive -> _actionLiveData.postValue(Action.OpenOneDriveLoginFlow)
        }
    }

    private fun selectCloudAccount(accountModel: CloudAccountModel) {
        executeBackground(viewModelScope) {
            moduleUtils.loadCloudModules(accountModel.type)
            val setSelectedCloudAccountUseCase = SetSelectedCloudAccountKoinLookup().value as SetSelectedCloudAccountUseCase
            setSelectedCloudAccountUseCase.execute(accountModel.type, getAccountId(accountModel))

            // SharePoint accounts open a site list first. Every other type opens the account
            // directly in picker mode.
            val openSites = accountModel.type == CloudType.SharePoint
            if (openSites) {
                _actionLiveData.postValue(Action.OpenSites(accountModel))
            } else {
                _actionLiveData.postValue(
                    Action.OpenCloudAccount(
                        cloudType = getCloudTypeModel(accountModel.type),
                        listMode = ListMode.Picker,
                        accountId = getAccountId(accountModel),
                        email = accountModel.email,
                        avatarUrl = accountModel.avatarUrl
                    )
                )
            }
        }
    }

    private fun getAccountId(accountModel: CloudAccountModel): String {
        return when (accountModel.type) {
            CloudType.Drive -> accountModel.email
            CloudType.SharePoint,
            CloudType.Dropbox,
            CloudType.OneDrive -> accountModel.accountId
        }
    }

    private fun getLoggedInAccounts() {
        executeBackground(viewModelScope) {
            handleAccountsResult(getAllTypeLoggedAccountsUseCase.execute())
        }
    }

    private fun handleAccountsResult(accounts: List<CloudStorageSection>) {
        // Only the section list is replaced. map keeps the domain order of the sections and of the
        // accounts inside them.
        currentState = currentState.copy(data = accounts.mapCloudTypeSection())
        postCurrentState()
    }

    private fun postCurrentState() {
        _stateLiveData.postValue(currentState)
    }

    private fun List<CloudStorageSection>.mapCloudTypeSection() = this.map { section ->
        CloudStorageTypeSection(cloudType = section.cloudType,
            accounts = section.accounts.mapAccounts())
    }

    /**
     * Copies each domain account field for field, with id becoming accountId.
     */
    private fun List<DomainCloudAccount>.mapAccounts() = this.map { account ->
        CloudAccountModel(
            accountId = account.id,
            type = account.type,
            name = account.name,
            email = account.email,
            avatarUrl = account.avatarUrl
        )
    }
}
