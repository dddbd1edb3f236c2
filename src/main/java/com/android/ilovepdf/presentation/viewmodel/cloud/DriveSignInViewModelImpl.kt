/*
 * Handles signing in to and out of Google Drive accounts for a screen. The view sends Event values
 * to onEvent and gets back Action values on actionLiveData, plus a flag on isLoading. Init picks a
 * flow from its Mode. AddAccount stores the account only when the Drive scope was granted. Both
 * use cases are looked up from Koin when needed instead of being passed to the constructor.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.common.models.CloudType
import com.android.domain.usecases.cloud.AddCloudAccountUseCase
import com.android.domain.usecases.cloud.LogOutCloudAccountUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.google.android.gms.common.api.Scope
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DriveSignInViewModelImpl(private val moduleUtils: ModuleUtils) : DriveSignInViewModel() {

    private val _actionLiveData = SingleLiveEvent<Action>()
    override val actionLiveData: LiveData<Action> = _actionLiveData
    private val _isLoading = MutableLiveData(false)
    override val isLoading: LiveData<Boolean> = _isLoading

    override fun onEvent(event: Event) {
        when (event) {
            is Event.AddAccount -> onAddAccount(event.scopes, event.name, event.email, event.avatarUrl)
            is Event.Init -> handleInitMode(event.mode)
        }
    }

    private fun handleInitMode(mode: Mode) {
        when (mode) {
            is Mode.LogOut -> logOutFlow(mode.email)
            is Mode.SignIn -> openSignInFlow()
        }
    }

    private fun openSignInFlow() {
        _actionLiveData.postValue(Action.OpenLoginFlow)
    }

    /**
     * Loading stays on until the Drive account is removed. The LogOut action carries the email so
     * the view knows which account ended.
     */
    private fun logOutFlow(email: String) {
        _isLoading.postValue(true)
        executeBackground(viewModelScope) {
            removeAccount(email)
            _isLoading.postValue(false)
            _actionLiveData.postValue(Action.LogOut(email))
        }
    }

    private fun onAddAccount(scopes: List<Scope>, name: String, email: String, avatarUrl: String?) {
        // The account is stored only when the granted scopes include the full Drive scope. A
        // sign-in that granted fewer scopes asks the view to show the scope permission prompt
        // instead.
        if (scopes.contains(Scope("https://www.googleapis.com/auth/drive"))) {
            _isLoading.postValue(true)
            addAccount(name = name, email = email, avatarUrl = avatarUrl)
            _isLoading.postValue(false)
            ILovePDFFileLogger.postLog(
                LogTypes.Settings,
                "cloud_login with params: $name, $email, $avatarUrl"
            )
        } else
            _actionLiveData.postValue(Action.ShowScopePermission)
    }

    private fun addAccount(name: String, email: String, avatarUrl: String?) {
        executeBackground(viewModelScope) {
            // Drive modules are loaded first, before AddCloudAccountUseCase is injected below.
            moduleUtils.loadCloudModules(CloudType.Drive)
            // Resolved lazily from the Koin root scope
            val addCloudAccountUseCase = object : KoinComponent {
                val value: AddCloudAccountUseCase by inject()
            }.value
            // The email also serves as the account id, which matches removeAccount logging out by
            // email.
            addCloudAccountUseCase.execute(
                cloudType = CloudType.Drive,
                id = email,
                name = name,
                email = email,
                avatarUrl = avatarUrl
            )
            // Finish is posted only after execute returns, so the view closes once the account is
            // stored.
            _actionLiveData.postValue(Action.Finish)
        }
    }

    private suspend fun removeAccount(email: String) {
        // Resolved lazily from the Koin root scope
        val logOutCloudAccountUseCase = object : KoinComponent {
            val value: LogOutCloudAccountUseCase by inject()
        }.value
        logOutCloudAccountUseCase.execute(cloudType = CloudType.Drive, accountId = email)
    }

    /**
     * Lets the view set the same isLoading flag that the flows post to.
     */
    override fun setLoading(isLoading: Boolean) {
        _isLoading.postValue(isLoading)
    }
}
