/*
 * Drives a debug screen that shows the current user, the Firebase installation token and the saved
 * store installer, and offers reset actions. init asks for the user only while no debug info is
 * cached. Each user result is mapped and combined with a freshly requested token, then posted to
 * infoLiveData; an error result posts Data.Error instead. setupStore saves the installer, loads
 * the billing module and then posts ResetApp on actionLiveData. The reset actions go through
 * executeBackground in viewModelScope.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.ResetBannersUseCase
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.utils.AppStoreInstaller
import com.android.ilovepdf.utils.FeatureBadges
import com.android.ilovepdf.utils.SettingsManager
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DebugViewModelImpl(
    private val getUserUseCase: GetUserUseCase,
    private val settingsManager: SettingsManager,
    private val resetBannersUseCase: ResetBannersUseCase,
    private val moduleUtils: ModuleUtils,
    private val mapper: DomainToModelMapper
) : DebugViewModel() {

    private val _actionLiveData = MutableLiveData<Action>()
    override val actionLiveData: LiveData<Action>
        get() = _actionLiveData

    /**
     * Set only by the token success listener, so after an error, or before a token arrives, init
     * fetches the user again.
     */
    private var currentDebugInfo: Data.DebugInfo? = null

    private val _infoLiveData = MutableLiveData<Data>()
    override val infoLiveData: LiveData<Data>
        get() = _infoLiveData

    override fun init() {
        if (currentDebugInfo == null) {
            getUser()
        }
    }

    override fun resetFeatureBadges() {
        // Setting the I_LOVE_IMG badge's shown flag to false lets the badge appear again.
        executeBackground(viewModelScope) {
            settingsManager.informNewFeatureBadgeShown(FeatureBadges.I_LOVE_IMG.featureName, false)
        }
    }

    override fun resetBanners() {
        executeBackground(viewModelScope) { resetBannersUseCase.execute() }
    }

    override fun setupStore(storeInstaller: AppStoreInstaller) {
        executeBackground(viewModelScope) {
            settingsManager.saveAppStoreInstaller(storeInstaller)
            moduleUtils.loadBillingModule(storeInstaller)
            // Posted last, so observers that reset the app see the installer that was just saved
            // and the billing module that was just loaded.
            _actionLiveData.postValue(Action.ResetApp)
        }
    }

    private fun getUser() {
        viewModelScope.launch {
            // The flow is collected on IO, so onUserResult and its listener use postValue rather
            // than setValue.
            withContext(Dispatchers.IO) {
                getUserUseCase.execute().collect { result -> onUserResult(result) }
            }
        }
    }

    /**
     * Called for every value the user flow emits, so each Success starts a new token request and
     * posts new info.
     */
    suspend fun onUserResult(result: DomainResult<UserDomainModel>) {
        when (result) {
            is DomainResult.Success -> mapAndPostUserInfo(result.data)
            is DomainResult.Error -> postError()
        }
    }

    // Debug info is posted once the Firebase installation token is available
    private suspend fun mapAndPostUserInfo(user: UserDomainModel) {
        val appStoreInstaller = settingsManager.getAppStoreInstaller()
        val userModel = mapper.mapUserToModel(user)
        // getToken(true) forces a refresh. Only a success listener is attached, so a failed token
        // request posts neither info nor an error.
        FirebaseInstallations.getInstance().getToken(true).addOnSuccessListener {
                installationTokenResult ->
            val token = installationTokenResult.token
            val debugInfo = Data.DebugInfo(userModel, token, appStoreInstaller)
            currentDebugInfo = debugInfo
            _infoLiveData.postValue(debugInfo)
        }
    }

    private fun postError() {
        _infoLiveData.postValue(Data.Error)
    }
}
