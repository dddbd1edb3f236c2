/*
 * Runs a screen that lists the logged-in accounts of one cloud type, turning UI events into
 * background work and publishing the results as LiveData. onEvent dispatches each event, and
 * Event.Init must come first because it sets currentCloudType, which every later path reads. Every
 * state change copies the single currentState and posts the whole snapshot, while navigation
 * requests go out on a separate action stream. Adding an account reruns the Init flow, so the list
 * is fetched again.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.domain.models.DomainCloudAccount
import com.android.domain.usecases.cloud.AddCloudAccountUseCase
import com.android.domain.usecases.cloud.GetCloudLoggedAccountsUseCase
import com.android.domain.usecases.cloud.SetSelectedCloudAccountUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainCloudToModelMapper
import com.android.ilovepdf.presentation.utils.getCloudType
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.ui.model.CloudTypeModel

import org.koin.java.KoinJavaComponent

class CloudAccountViewModelImpl(
    private val mapper: DomainCloudToModelMapper,
    private val moduleUtils: ModuleUtils,
) : CloudAccountViewModel() {

    /**
     * Only init sets this, and as a lateinit it throws if any other event arrives before
     * Event.Init.
     */
    private lateinit var currentCloudType: CloudTypeModel

    /**
     * The use cases come lazily from the global Koin container on first access rather than through
     * the constructor.
     */
    private val getCloudLoggedAccountsUseCase: GetCloudLoggedAccountsUseCase by KoinJavaComponent.inject(GetCloudLoggedAccountsUseCase::class.java)
    private val addCloudAccountUseCase: AddCloudAccountUseCase by KoinJavaComponent.inject(AddCloudAccountUseCase::class.java)
    private val setSelectedCloudAccountUseCase: SetSelectedCloudAccountUseCase by KoinJavaComponent.inject(SetSelectedCloudAccountUseCase::class.java)

    private val _stateLiveData = MutableLiveData<ViewState>()
    private val _actionLiveData = SingleLiveEvent<Action>()

    /**
     * Each post method copies this snapshot, so fields it does not set keep their last values; for
     * example, the accounts already listed stay present while loading is true.
     */
    private var currentState = ViewState()

    override val stateLiveData: LiveData<ViewState>
        get() = _stateLiveData

    override val actionsLiveData: LiveData<Action>
        get() = _actionLiveData

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> init(event.type)
            is Event.AddAccount -> addAccount(event.name, event.email, event.avatarUrl)
            is Event.OnAccountClick -> handleAccountClick(event.accountModel)
            is Event.OnAddAccountClick -> handleOnAddAccountClick()
        }
    }

    private fun init(cloudTypeModel: CloudTypeModel) {
        currentCloudType = cloudTypeModel
        // Loading is posted first so that it covers both the module setup and the fetch, and the
        // cloud modules for the chosen type are loaded before the accounts are requested.
        executeBackground(viewModelScope) {
            postLoading()
            setupCloudType()
            getAccounts()
        }
    }

    private fun setupCloudType() {
        moduleUtils.loadCloudModules(getCloudType())
    }

    private suspend fun getAccounts() {
        // On Error, loading is cleared but the previously mapped accounts stay in the state, and
        // only Success replaces them.
        val result = getCloudLoggedAccountsUseCase.execute()
        when (result) {
            is Result.Error -> postError()
            is Result.Success -> postAccounts(result.data)
        }
    }

    private fun addAccount(name: String, email: String, avatarUrl: String) {
        executeBackground(viewModelScope) {
            addCloudAccountUseCase.execute(getCloudType(), email, name, email, avatarUrl)
            // Calling init again reposts loading, reloads the modules and fetches the list anew,
            // and the add call's outcome is not checked first.
            init(currentCloudType)
        }
    }

    private fun postAccounts(accounts: List<DomainCloudAccount>) {
        // showEmpty follows the domain list, so an empty result shows the empty view with no
        // error.
        currentState = currentState.copy(
            accounts = mapper.mapAccounts(accounts),
            showEmpty = accounts.isEmpty(),
            loading = false,
            showError = false,
        )
        postCurrentState()
    }

    private fun postLoading() {
        // showError is not reset here, so an earlier error stays flagged during a new load until
        // postAccounts clears it.
        currentState = currentState.copy(
            loading = true,
            showEmpty = false,
        )
        postCurrentState()
    }

    private fun postError() {
        currentState = currentState.copy(
            loading = false,
            showError = true,
            showEmpty = false,
        )
        postCurrentState()
    }

    private fun postCurrentState() {
        // postValue lets this run from background work, and if several values are posted before
        // the main thread runs, observers receive only the latest one.
        _stateLiveData.postValue(currentState)
    }

    private fun getCloudType(): CloudType = getCloudType(currentCloudType)

    private fun handleAccountClick(accountModel: CloudAccountModel) {
        executeBackground(viewModelScope) {
            // After the account is opened, loading stays true because nothing in this path resets
            // it.
            postLoading()
            setSelectedAccount(accountModel)
            _actionLiveData.postValue(Action.OpenAccount(accountModel))
        }
    }

    private fun handleOnAddAccountClick() {
        _actionLiveData.postValue(Action.OpenLogin(currentCloudType))
    }

    // Drive accounts are selected by email, the other clouds by account id.
    private suspend fun setSelectedAccount(accountModel: CloudAccountModel) {
        setSelectedCloudAccountUseCase.execute(
            getCloudType(),
            when (currentCloudType) {
                // This when is used as a value, so it must cover every CloudTypeModel value, and a
                // new cloud type needs a branch here.
                CloudTypeModel.Drive -> accountModel.email
                CloudTypeModel.OneDrive,
                CloudTypeModel.SharePoint,
                CloudTypeModel.Dropbox,
                -> accountModel.accountId
            },
        )
    }
}
