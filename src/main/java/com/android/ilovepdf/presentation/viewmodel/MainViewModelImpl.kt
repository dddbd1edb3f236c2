/*
 * Drives the app's main screen by loading the user, handling the first run, raising one-shot
 * prompts at app start, building the navigation back stack from deep links and switching the
 * theme. Use-case results are collected in coroutines on viewModelScope and mapped through
 * domainToModelMapper. Screen state is changed on the private viewState copy and then pushed to a
 * StateFlow, while one-shot prompts go to a SingleLiveEvent on the main thread. The init block
 * already collects the user for the view state, but analytics, first-run work and app-start
 * prompts only begin once the host calls initSetup.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.content.Intent
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.android.domain.models.BannerWithImage
import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType
import com.android.domain.usecases.GetBannersUseCase
import com.android.domain.usecases.GetFirstTimeUseCase
import com.android.domain.usecases.GetPromoToShowUseCase
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.RemoveAppRateDialogUseCase
import com.android.domain.usecases.RemoveFirstTimeUseCase
import com.android.domain.usecases.ShouldShowAppRateUseCase
import com.android.domain.usecases.StoreAppStartedUseCase
import com.android.ilovepdf.analytics.AnalyticsManager
import com.android.ilovepdf.deep_linking.DeepLinkResolver
import com.android.ilovepdf.extensions.executeBackground
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.utils.SingleLiveEvent
import com.android.ilovepdf.ui.navigation.Home
import com.android.ilovepdf.ui.navigation.TopLevelBackStack
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.ui.utils.UIMemoryUtils
import com.android.ilovepdf.utils.AppStoreInstaller
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.WelcomeFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MainViewModelImpl(
    private val getUserUseCase: GetUserUseCase,
    private val analyticsManager: AnalyticsManager,
    private val getFirstTimeUseCase: GetFirstTimeUseCase,
    private val removeFirstTimeUseCase: RemoveFirstTimeUseCase,
    private val welcomeFileManager: WelcomeFileManager,
    private val shouldShowAppRateUseCase: ShouldShowAppRateUseCase,
    private val removeAppRateDialogUseCase: RemoveAppRateDialogUseCase,
    private val storeAppStartedUseCase: StoreAppStartedUseCase,
    private val getBannersUseCase: GetBannersUseCase,
    private val getPromoToShowUseCase: GetPromoToShowUseCase,
    private val settingsManager: SettingsManager,
    private val domainToModelMapper: DomainToModelMapper,
    private val uiPreferences: UIPreferences,
    private val deepLinkResolver: DeepLinkResolver
) : MainViewModel() {

    /**
     * Written from the IO coroutine in onFirstTimeResponse and mirrored by _isFirstTimeFlow, so
     * readers can use either a snapshot or an observable value.
     */
    private var _isFirstTime = false
    /**
     * Carries one-shot prompts: app rate dialog, interstitial banner and promo, each set on
     * Dispatchers.Main.
     */
    private val _infoLiveData = SingleLiveEvent<Info>()
    private val _viewStateLiveData = MutableStateFlow(ViewState())
    /**
     * Starts with Home as its only root and is never replaced in this class.
     */
    private val _bottomBarBackStack = mutableStateOf(TopLevelBackStack<NavKey>(Home))
    private val _navBackStack = NavBackStack<NavKey>()

    private val _isFirstTimeFlow = MutableStateFlow(false)

    override val infoLiveData: LiveData<Info>
        get() = _infoLiveData

    override val viewStateLiveData: StateFlow<ViewState>
        get() = _viewStateLiveData

    override val bottomBarBackStack: State<TopLevelBackStack<NavKey>>
        get() = _bottomBarBackStack

    override val navBackStack: NavBackStack<NavKey>
        get() = _navBackStack

    override val isFirstTimeFlow: StateFlow<Boolean>
        get() = _isFirstTimeFlow

    override val isFirstTime: Boolean
        get() = _isFirstTime

    /**
     * Working copy of the screen state: every change copies it and then calls postViewState, so
     * the flow always receives a whole snapshot and never a partial edit.
     */
    private var viewState: ViewState = ViewState()

    init {
        executeBackground(viewModelScope) {
            setupUser()
        }
    }

    /**
     * Resolves the intent only while the stack is empty, so later calls return the existing stack
     * unchanged. On the first call a null resolution yields [Home], and any other result is added
     * as the whole stack.
     */
    override fun getNavBackStack(intent: Intent): NavBackStack<NavKey> {
        if (!_navBackStack.isEmpty()) return _navBackStack

        val deepLinkBackStack = deepLinkResolver.resolve(intent)
        if (deepLinkBackStack == null) {
            _navBackStack.add(Home)
        } else {
            _navBackStack.addAll(deepLinkBackStack)
        }
        return _navBackStack
    }

    /**
     * An intent that resolves to no deep link leaves the current stack as it is, while a resolved
     * one replaces the entire stack.
     */
    override fun handleNewIntent(intent: Intent) {
        val deepLinkBackStack = deepLinkResolver.resolve(intent)
            ?: return
        _navBackStack.clear()
        _navBackStack.addAll(deepLinkBackStack)
    }

    /**
     * Handles every emission of the user flow, ignores non-success results and maps and posts
     * inside safeExecution.
     */
    private suspend fun setupUser() {
        getUserUseCase.execute().collect { userResult ->
            if (userResult is DomainResult.Success) {
                safeExecution {
                    val userModel = domainToModelMapper.mapUserToModel(userResult.data)
                    this.viewState = this.viewState.copy(userModel = userModel)
                    postViewState()
                }
            }
        }
    }

    override fun selectRoute(route: String) {
        safeExecution {
            this.viewState = this.viewState.copy(selectedDestination = route)
            postViewState()
        }
    }

    /**
     * Because StateFlow skips values equal to the current one, a copy that changes nothing emits
     * no update.
     */
    private fun postViewState() {
        _viewStateLiveData.value = viewState
    }

    /**
     * Starts three independent coroutines, so user analytics, first-run handling and app-start
     * checks follow no fixed order relative to each other.
     */
    override fun initSetup() {
        getUser()
        setupFirstTimeIfNecessary()
        setupAppStarted()
    }

    /**
     * A second collection of the same user flow, separate from setupUser, that sets the analytics
     * user property and the in-memory user on every successful emission.
     */
    private fun getUser() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                getUserUseCase.execute().collect {
                    if (it is DomainResult.Success) {
                        analyticsManager.setupUserProperty(
                            "user_type",
                            getUserTypeForAnalytics(it.data)
                        )
                        initMemoryUser(it.data)
                    }
                }
            }
        }
    }

    /**
     * The `when` covers every UserType, so a new type will not compile until it is mapped here.
     */
    internal fun getUserTypeForAnalytics(userDomainModel: UserDomainModel): String {
        return when (userDomainModel.userType) {
            UserType.Guest -> "guest"
            UserType.Registered -> "registered"
        }
    }

    private fun setupFirstTimeIfNecessary() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                getFirstTimeUseCase.execute().collect {
                    onFirstTimeResponse(it)
                }
            }
        }
    }

    /**
     * Both first-time fields are set before any side effect. Only a true value creates the welcome
     * file, clears the first-time flag and logs the installer event, and it does so in that order.
     */
    internal suspend fun onFirstTimeResponse(isFirstTime: Boolean) {
        _isFirstTime = isFirstTime
        _isFirstTimeFlow.value = isFirstTime

        if (isFirstTime) {
            setupWelComeFileAndRemoveFirstTime()
            sendStoreInstallerEvent()
        }
    }

    private suspend fun setupWelComeFileAndRemoveFirstTime() {
        welcomeFileManager.createWelcomeFileManager()
        removeFirstTimeUseCase.execute()
    }

    /**
     * The four steps run one after another in a single coroutine, and collect suspends until its
     * flow completes, so a flow in checkIfShouldShowAppRate that never finishes delays the banner
     * and promo checks.
     */
    private fun setupAppStarted() {
        executeBackground(viewModelScope) {
            storeAppStarted()
            checkIfShouldShowAppRate()
            checkIfShouldShowInterstitialBanner()
            checkIfShouldShowPromo()
        }
    }

    /**
     * Unlike selectRoute, this updates the view state without safeExecution.
     */
    override fun setFullScreen(fullScreen: Boolean) {
        this.viewState = this.viewState.copy(isFullScreen = fullScreen)
        postViewState()
    }

    override val isDarkMode: Boolean get() {
        return uiPreferences.isDarkTheme()
    }

    override fun changeDarkMode(isDark: Boolean) {
        if (isDark) uiPreferences.setToDarkMode() else uiPreferences.setToLightMode()
    }

    private suspend fun storeAppStarted() {
        storeAppStartedUseCase.execute()
    }

    /**
     * Each true emission posts the dialog event, and it switches to Main because LiveData's value
     * setter must be called on the main thread.
     */
    private suspend fun checkIfShouldShowAppRate() {
        shouldShowAppRateUseCase.execute().collect {
            if (it) withContext(Dispatchers.Main) { _infoLiveData.value = Info.ShowAppRateDialog }
        }
    }

    /**
     * Runs removeAppRateDialogUseCase on IO and does not wait for it, so the call returns at once.
     */
    override fun shouldNotShowAppRateAgain() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                removeAppRateDialogUseCase.execute()
            }
        }
    }

    /**
     * Takes the first banner whose type string matches INTERSTITIAL. When there is none, nothing
     * is posted.
     */
    private suspend fun checkIfShouldShowInterstitialBanner() {
        val interstitialBanner = getBannersUseCase.execute().firstOrNull {
            it.type == BannerWithImage.Type.INTERSTITIAL.type
        }
        interstitialBanner?.let { postInterstitialBanner(it) }
    }

    private suspend fun postInterstitialBanner(bannerWithImage: BannerWithImage) {
        val model = domainToModelMapper.mapBanner(bannerWithImage)
        withContext(Dispatchers.Main) { _infoLiveData.value = Info.ShowInterstitial(model) }
    }

    /**
     * Stores the mapped user in the global UIMemoryUtils.user, which is overwritten on each
     * successful user emission.
     */
    internal fun initMemoryUser(userDomainModel: UserDomainModel) {
        val model = domainToModelMapper.mapUserToModel(userDomainModel)
        UIMemoryUtils.user = model
    }

    /**
     * A null promo id ends the check without posting anything.
     */
    private suspend fun checkIfShouldShowPromo() {
        val promoId = getPromoToShowUseCase.execute() ?: return
        withContext(Dispatchers.Main) { _infoLiveData.value = Info.ShowPromo(promoId) }
    }

    /**
     * Called only from onFirstTimeResponse when isFirstTime is true, so the event is logged on the
     * first run.
     */
    private fun sendStoreInstallerEvent() {
        val hashMap = mapOf("store" to mapInstaller(settingsManager.getAppStoreInstaller()))
        analyticsManager.logEvent("store_installer", hashMap)
    }

    /**
     * For Unknown, the label includes the installer's string form after "UNKNOWN: ".
     */
    private fun mapInstaller(installer: AppStoreInstaller) = when (installer) {
        AppStoreInstaller.Apk -> "APK"
        AppStoreInstaller.AppGallery -> "HUAWEI APP GALLERY"
        AppStoreInstaller.PlayStore -> "GOOGLE PLAY STORE"
        is AppStoreInstaller.Unknown -> "UNKNOWN: $installer"
    }
}
