/*
 * Signs the user out of Dropbox. A LogOut event starts a background coroutine that loads the
 * Dropbox cloud modules, updates the selected cloud account through a use case resolved from Koin,
 * and revokes the stored Dropbox authorization. It then waits a fixed time and posts a one-shot
 * Finish action for the observing screen.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.android.common.models.CloudType
import com.android.domain.usecases.cloud.SetSelectedCloudAccountUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.solsatro.dropboxsdk.DropboxManager

import kotlinx.coroutines.delay

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DropboxSignInSignOutViewModelImpl(
    private val moduleUtils: ModuleUtils,
    private val dropboxManager: DropboxManager
) : DropboxSignInSignOutViewModel() {

    private val _actionLiveData = SingleLiveEvent<Action>()
    override val actionLiveData: LiveData<Action>
        get() = _actionLiveData

    override fun onEvent(event: Event) {
        when (event) {
            is Event.LogOut -> startLogoutProcess(event.identifier)
        }
    }

    private fun startLogoutProcess(identifier: String) {
        executeBackground(viewModelScope) {
            // This runs before logOut, so the modules are loaded before the use case is looked up
            // in Koin.
            moduleUtils.loadCloudModules(CloudType.Dropbox)

            logOut(identifier)

            val minimumTimeToLogoutMillis = 2500L

            // The delay starts only after logout completes, so Finish is posted at least 2.5
            // seconds after the revoke step.
            delay(minimumTimeToLogoutMillis)

            _actionLiveData.postValue(Action.Finish)
        }
    }

    private suspend fun logOut(identifier: String) {
        // Resolve the use case lazily from Koin
        val setSelectedCloudAccountUseCase: SetSelectedCloudAccountUseCase = object : KoinComponent {
            // The anonymous KoinComponent lets the use case be injected here, even though the view
            // model itself is not a Koin component.
            val value: SetSelectedCloudAccountUseCase by inject()
        }.value
        setSelectedCloudAccountUseCase.execute(CloudType.Dropbox, identifier)

        // Remove credentials to auto login
        safeExecution { dropboxManager.getAuth().revokeDBAuthorization(identifier) }
    }
}
