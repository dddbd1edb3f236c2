/*
 * Handles Microsoft Graph sign-in and log-out for a OneDrive or SharePoint account, and reports
 * the outcome as Finish actions. An Init event stores the account type. Every later step reads
 * that type to pick the SharePoint flag, the stored drive type and the cloud type, so Init must
 * arrive before anything else runs. Sign-in gets a token interactively in the background, rejects
 * SharePoint logins whose drive is not business, stores the user with the provider, and then
 * registers the account through a use case. Log-out removes the stored user and the account, then
 * finishes.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.android.common.models.CloudType
import com.android.domain.usecases.cloud.AddCloudAccountUseCase
import com.android.domain.usecases.cloud.LogOutCloudAccountUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.utils.MSGraphUserProvider
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.solsatro.msgraphsdk.api.MSGraphResult
import com.solsatro.msgraphsdk.helpers.AuthenticationHelpers
import com.solsatro.msgraphsdk.models.LoginResponse
import com.solsatro.msgraphsdk.models.User
import java.util.concurrent.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MSGraphSignInViewModelImpl(
    private val moduleUtils: ModuleUtils,
    private val authenticationHelpers: AuthenticationHelpers,
    private val driveTypeProvider: MSGraphUserProvider,
) : MSGraphSignInViewModel() {

    /**
     * Assigned only in handleInitMode. The three type-mapping helpers throw
     * UninitializedPropertyAccessException if they read it before then.
     */
    private lateinit var currentType: Type

    /**
     * Written only through postValue, because most posts come from work started with
     * executeBackground.
     */
    private val _actionLiveData = SingleLiveEvent<Action>()
    override val actionLiveData: LiveData<Action>
        get() = _actionLiveData

    override fun onEvent(event: Event) {
        when (event) {
            is Event.Init -> handleInitMode(event)
        }
    }

    private fun handleInitMode(event: Event.Init) {
        currentType = event.type

        val mode = event.mode

        when (mode) {
            is Mode.LogOut -> logOutFlow(mode.email)
            is Mode.SignIn -> openSignInFlow(mode.activity)
        }
    }

    private fun openSignInFlow(activity: Activity) {
        executeBackground(viewModelScope) {
            authenticationHelpers.initClientIfNecessary()
            // The flag comes from currentType: true only for SHARE_POINT.
            val result = authenticationHelpers.acquireTokenInteractively(activity, isSharePoint())
            handleSignInResult(result)
        }
    }

    private fun isSharePoint(): Boolean {
        return when (currentType) {
            Type.ONE_DRIVE -> false
            Type.SHARE_POINT -> true
        }
    }

    private suspend fun handleSignInResult(result: MSGraphResult<LoginResponse>) {
        when (result) {
            is MSGraphResult.Error -> handleSignInError(result.exception)
            is MSGraphResult.Success -> checkLoginResponse(result.data)
        }
    }

    private suspend fun checkLoginResponse(loginResponse: LoginResponse) {
        // SharePoint accounts are only stored when they have a business drive
        if (currentType == Type.SHARE_POINT && loginResponse.userData.driveType != "business") {
            // The user is never stored or registered here, so the screen closes with an error and
            // nothing is persisted.
            _actionLiveData.postValue(Action.Finish(finishWithError = true))
            return
        }
        storeUserInfo(loginResponse.userToken, loginResponse.userData)
    }

    private fun handleSignInError(exception: Exception) {
        // A CancellationException finishes without the error flag, and any other exception
        // finishes with it.
        val finishWithError = exception !is CancellationException
        _actionLiveData.postValue(Action.Finish(finishWithError = finishWithError))
    }

    private suspend fun storeUserInfo(token: String, user: User) {
        // The user and token are saved to the provider before the account is registered, both
        // keyed by the drive type that maps from currentType.
        driveTypeProvider.storeMSGraphUser(getMSGraphAccountType(), token, user)
        addAccount(
            accountId = user.id,
            username = user.displayName,
            email = user.mail ?: user.userPrincipalName ?: user.displayName,
            pictureUrl = user.avatar ?: ""
        )
    }

    private fun logOutFlow(email: String) {
        executeBackground(viewModelScope) {
            driveTypeProvider.removeUser(getMSGraphAccountType(), email)
            removeAccount(email)
            _actionLiveData.postValue(Action.Finish())
        }
    }

    private suspend fun addAccount(accountId: String, username: String, email: String, pictureUrl: String) {
        moduleUtils.loadCloudModules(getCloudType())
        // Resolved after the cloud modules are loaded
        val addCloudAccountUseCase = object : KoinComponent {
            // The inject() delegate is lazy, and reading .value resolves it immediately, after
            // loadCloudModules has run.
            val value: AddCloudAccountUseCase by inject()
        }.value
        addCloudAccountUseCase.execute(
            cloudType = getCloudType(),
            id = accountId, name = username,
            email = email, avatarUrl = pictureUrl
        )
        // Finish is posted only after execute returns.
        _actionLiveData.postValue(Action.Finish())
    }

    private suspend fun removeAccount(email: String) {
        // This resolves the log-out use case the same way addAccount does. The email is passed as
        // its accountId.
        val logOutCloudAccountUseCase = object : KoinComponent {
            val value: LogOutCloudAccountUseCase by inject()
        }.value
        logOutCloudAccountUseCase.execute(cloudType = getCloudType(), accountId = email)
    }

    private fun getMSGraphAccountType(): MSGraphUserProvider.DriveType {
        // The when blocks here and in the other two helpers cover every Type, so a new Type needs
        // a branch in each of them.
        return when (currentType) {
            Type.ONE_DRIVE -> MSGraphUserProvider.DriveType.PERSONAL
            Type.SHARE_POINT -> MSGraphUserProvider.DriveType.BUSINESS
        }
    }

    private fun getCloudType(): CloudType {
        return when (currentType) {
            Type.ONE_DRIVE -> CloudType.OneDrive
            Type.SHARE_POINT -> CloudType.SharePoint
        }
    }

}
