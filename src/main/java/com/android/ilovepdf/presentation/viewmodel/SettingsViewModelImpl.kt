/*
 * Backs the settings screen: it keeps a ViewState seeded from UIPreferences, fills in the user
 * profile card from GetUserUseCase, and turns clicks into analytics events, log lines and one-shot
 * NavigationEvent or Action emissions. init() starts the user load and picks the store links for
 * the installer, then checks the status flow. A successful logOut() sets Status.LogoutDone and
 * calls init() again, which reloads the user and emits SocialLogout. The private stateView field
 * is the working state; every change goes through it and reaches the screen only through
 * postViewState().
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import com.android.domain.models.DomainResult
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.LogOutUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.mapper.DomainToModelMapper
import com.android.ilovepdf.presentation.models.MoreAction
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.components.settings.SettingsUserProfileCard
import com.android.ilovepdf.ui.preferences.UIPreferences
import com.android.ilovepdf.ui.utils.UIMemoryUtils
import com.android.ilovepdf.utils.AppStoreInstaller
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.android.ilovepdf.utils.SettingsManager
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Implementation of SettingsViewModel.
 *
 * @property getUserUseCase The GetUserUseCase instance to get the user profile.
 * @property logOutUseCase The LogOutUseCase instance to log out the user.
 * @property settingManager The SettingManager instance to manage the settings.
 * @property uiPreferences The UIPreferences instance to manage the UI preferences.
 * @property mapper The DomainToModelMapper instance to map the domain models to presentation models.
 * @property tracker The AnalyticsTracker instance to track the analytics events.
 */
class SettingsViewModelImpl(
    private val getUserUseCase: GetUserUseCase,
    private val logOutUseCase: LogOutUseCase,
    private val settingManager: SettingsManager,
    private val uiPreferences: UIPreferences,
    private val mapper: DomainToModelMapper,
    private val tracker: AnalyticsTracker,
) : SettingsViewModel() {

    /**
     * Seeded from preferences so the switches show stored values before any user data arrives;
     * loading and the profile card start at ViewState defaults.
     */
    private val _stateFlow: MutableStateFlow<ViewState> = MutableStateFlow(
        ViewState(
            askWhenNotWifi = uiPreferences.shouldShowNotConnectedToWiFiAlert(),
            isDarkMode = uiPreferences.isDarkTheme(),
        )
    )
    /**
     * Null until a logout succeeds. This class never sets it back to null, so every later init()
     * call also sees LogoutDone and emits SocialLogout again.
     */
    private val _statusFlow: MutableStateFlow<Status?> = MutableStateFlow(null)
    /**
     * No replay and no buffer: emit() suspends until current collectors take the event, and an
     * event emitted while nothing collects is dropped.
     */
    private val _navigationEvent = MutableSharedFlow<NavigationEvent>()
    private val _action = MutableSharedFlow<Action>()

    override val stateFlow: StateFlow<ViewState>
        get() = _stateFlow

    override val statusFlow: StateFlow<Status?>
        get() = _statusFlow.asStateFlow()

    override val navigationEvent: SharedFlow<NavigationEvent> = _navigationEvent
    override val action: SharedFlow<Action>
        get() = _action

    /**
     * Both keep their initial values until setupStoreLinks() runs inside init()'s coroutine, so
     * storeLink and storeSubscriptionLink read before then return them unchanged.
     */
    private var shareAppLink: String = ""
    private var subscriptionLink: String = ""

    /**
     * Working copy that postViewState() pushes to _stateFlow. It starts from the seeded value
     * above, so a copy() made before getUser() finishes keeps the stored preference values.
     */
    private var stateView = _stateFlow.value

    override fun init() {
        // getUser() launches its own IO coroutine and returns at once, so setupStoreLinks() does
        // not wait for the user load to finish.
        viewModelScope.launch {
            getUser()
            setupStoreLinks()
        }
        // Runs synchronously and reads the status as it is now. onSuccessLogout() sets LogoutDone
        // before it calls init(), so that call sees LogoutDone.
        handleStatus()
    }

    /**
     * Each branch sends its own analytics event; Language only tracks the selection and emits no
     * navigation.
     */
    override fun itemClick(action: MoreAction) {
        when (action) {
            is MoreAction.TermsAndConditions -> onTermsAndConditionClick()
            is MoreAction.PrivacyPolicy -> onPrivacyPolicyClick()
            is MoreAction.AboutUs -> onAboutUsClick()
            is MoreAction.Credits -> onCreditsClick()
            is MoreAction.HelpContact -> onContactClick()
            is MoreAction.Share -> onShareClick()
            is MoreAction.Language -> sendAnalytics(UserAction.LanguageSelection())
        }
    }

    /**
     * Analytics only; the locale change itself is not applied here.
     */
    override fun onLanguageChanged(language: String) {
        sendAnalytics(UserAction.LanguageChanged(locale = language))
    }

    override fun onOCRClick() {
        sendAnalytics(UserAction.OCRLanguage())
    }

    override val isDarkMode: Boolean get() {
        return uiPreferences.isDarkTheme()
    }

    /**
     * Each call writes one Settings-type file log entry; the click handlers below call it after
     * their navigation event is emitted.
     */
    override fun writeLog(optionClicked: String) {
        ILovePDFFileLogger.postLog(
            logType = LogTypes.Settings,
            msg = "Option $optionClicked clicked",
        )
    }

    /**
     * Collects every emission; each result replaces stateView and is posted. On Error the whole
     * state is replaced, so the profile card takes ViewState defaults and the preference fields
     * are read again from uiPreferences.
     */
    private fun getUser() = viewModelScope.launch(Dispatchers.IO) {
        getUserUseCase.execute().collect {
            when (it) {
                is DomainResult.Error -> stateView = ViewState(
                    loading = false,
                    showError = true,
                    askWhenNotWifi = uiPreferences.shouldShowNotConnectedToWiFiAlert(),
                    isDarkMode = uiPreferences.isDarkTheme(),
                )

                is DomainResult.Success -> {
                    val user = mapper.mapUserToModel(it.data)
                    // Kept in UIMemoryUtils for code outside this view model; an Error result
                    // leaves any earlier value there in place.
                    UIMemoryUtils.user = user
                    stateView = ViewState(
                        loading = false,
                        userDataSection = SettingsUserProfileCard(user),
                        askWhenNotWifi = uiPreferences.shouldShowNotConnectedToWiFiAlert(),
                        isDarkMode = uiPreferences.isDarkTheme(),
                    )
                }
            }
            // Runs on the IO dispatcher; setting MutableStateFlow.value is thread-safe, and an
            // equal state is not emitted again.
            postViewState()
        }
    }

    /**
     * Reads only the current value once; it does not collect, so a status set after this call has
     * no effect until init() runs again.
     */
    private fun handleStatus() {
        when (_statusFlow.value) {
            Status.LogoutDone -> trySocialLogout()
            else -> {
                // Do nothing
            }
        }
    }

    private fun setupStoreLinks() {
        // Any installer other than AppGallery, including an unknown one, falls back to the Play
        // Store links.
        if (settingManager.getAppStoreInstaller() == AppStoreInstaller.AppGallery) {
            shareAppLink = HUAWEI_APP_LINK
            subscriptionLink = HUAWEI_STORE_SUBSCRIPTION_LINK
        } else {
            shareAppLink = PLAY_STORE_APP_LINK
            subscriptionLink = PLAY_STORE_SUBSCRIPTION_LINK
        }
    }

    override fun logOut() {
        // Collection runs on IO, so onLogoutResult() and the init() it triggers start from a
        // background thread; viewModelScope.launch inside them works from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            logOutUseCase.execute().collect {
                onLogoutResult(it)
            }
        }
    }

    @VisibleForTesting
    internal fun onLogoutResult(result: DomainResult<Unit>) {
        // An Error leaves status, state and navigation untouched, so the screen gets no signal
        // that logout failed.
        when (result) {
            is DomainResult.Error -> {
                // Do nothing
            }

            is DomainResult.Success -> onSuccessLogout()
        }
    }

    /**
     * Order: mark logout done first so the reload in init() sees it, then reload the user, then
     * track the event.
     */
    private fun onSuccessLogout() {
        _statusFlow.value = Status.LogoutDone
        init()
        tracker.trackUserEvent(action = UserAction.Logout())
    }

    override fun onPremiumClick(isPremium: Boolean) {
        viewModelScope.launch {
            // Only the non-premium branch tracks the banner event; premium users are sent to the
            // subscription page chosen in setupStoreLinks().
            val eventToEmit = if (isPremium) {
                NavigationEvent.OpenSubscriptionLink(
                    url = subscriptionLink,
                )
            } else {
                tracker.trackUserEvent(action = UserAction.PremiumBanner(screen = AppScreen.Settings))
                NavigationEvent.LaunchPremiumABTestActivity
            }
            _navigationEvent.emit(eventToEmit)
        }
    }

    /**
     * Emits OpenDebugOptions on every call; this method itself checks no condition.
     */
    override fun setupDebugOptionsIfPossible() {
        viewModelScope.launch {
            _navigationEvent.emit(NavigationEvent.OpenDebugOptions)
        }
    }

    override fun openProfileEdition(user: UserModel) {
        // Order inside the coroutine: analytics first, then the event (which may suspend until
        // collected), then the log line, so the log follows delivery.
        viewModelScope.launch {
            sendAnalytics(UserAction.EditProfile())
            _navigationEvent.emit(NavigationEvent.OpenProfileEdition(user = user))
            writeLog("Edit profile")
        }
    }

    override fun onLoginSignUpClick() {
        viewModelScope.launch {
            // The screen view is tracked before navigation, with Settings as both screen and
            // referrer.
            tracker.trackScreenViewEvent(action = ScreenViewAction.Login(screen = AppScreen.Settings, referrer = AppReferrer.Settings))
            _navigationEvent.emit(NavigationEvent.NavigateToLogin)
        }
    }

    /**
     * The log is written in the same coroutine after emit() returns, so it records an event that
     * collectors have already taken.
     */
    private fun emitNavigationEventWithLog(event: NavigationEvent, logMessage: String) {
        viewModelScope.launch {
            _navigationEvent.emit(event)
            writeLog(logMessage)
        }
    }

    /**
     * Wraps a page URL and its title resource in an OpenWebView event for the terms, privacy and
     * about items.
     */
    private fun openWebView(url: String, @StringRes titleRes: Int, logMessage: String) {
        emitNavigationEventWithLog(
            event = NavigationEvent.OpenWebView(url = url, titleRes = titleRes),
            logMessage = logMessage,
        )
    }

    /**
     * Analytics is sent synchronously, before the launched navigation coroutine emits.
     */
    private fun onTermsAndConditionClick() {
        sendAnalytics(UserAction.TermsAndCondition())
        openWebView(TERMS_CONDITIONS_LINK, R.string.terms_and_conditions, "Terms and conditions")
    }

    private fun onPrivacyPolicyClick() {
        sendAnalytics(UserAction.Privacy())
        openWebView(PRIVACY_POLICY_LINK, R.string.privacy_policy, "Privacy policy")
    }

    private fun onAboutUsClick() {
        sendAnalytics(UserAction.AboutUs())
        openWebView(ABOUT_US_LINK, R.string.about, "About")
    }

    private fun onCreditsClick() {
        sendAnalytics(userAction = UserAction.Credits())
        emitNavigationEventWithLog(NavigationEvent.NavigateToCredits, "Credits")
    }

    private fun onContactClick() {
        sendAnalytics(UserAction.Contact())
        emitNavigationEventWithLog(NavigationEvent.NavigateToContactForm, "Contact")
    }

    private fun onShareClick() {
        sendAnalytics(UserAction.ShareApp())
        // storeLink is read at click time, so the share text uses whichever link setupStoreLinks()
        // chose.
        emitNavigationEventWithLog(
            NavigationEvent.ShareAppLink(
                storeLink = storeLink,
            ),
            "Share",
        )
    }

    /**
     * Backed by the fields set in setupStoreLinks(); no store lookup happens on read.
     */
    override val storeSubscriptionLink: String get() = subscriptionLink
    override val storeLink: String get() = shareAppLink

    /**
     * Called only from handleStatus() when the status is LogoutDone.
     */
    private fun trySocialLogout() {
        viewModelScope.launch {
            _navigationEvent.emit(NavigationEvent.SocialLogout)
        }
    }

    /**
     * Launches so callers need not suspend; the caller's following statements may run before the
     * action is delivered.
     */
    private fun emitAction(action: Action) {
        viewModelScope.launch {
            _action.emit(action)
        }
    }

    /**
     * Only tracks the chosen theme; it does not write UIPreferences or stateView, and the
     * isDarkMode getter reads the preference directly.
     */
    override fun changeDarkMode(isDarkMode: Boolean) {
        sendAnalytics(
            UserAction.AppTheme(
                value = when (isDarkMode) {
                    true -> UserAction.AppTheme.ThemeValue.Dark
                    else -> UserAction.AppTheme.ThemeValue.Light
                },
            ),
        )
    }

    override fun updateAskWhenNotConnectedToWiFi(askWhenNotWifi: Boolean) {
        // The new value is written first and then read back, so the state shows what the
        // preference store returns. For example, passing false stores it, posts askWhenNotWifi
        // read back from the store, and tracks Off.
        uiPreferences.setAskWhenNotConnectedToWiFi(askWhenNotWifi)
        stateView = stateView.copy(
            askWhenNotWifi = uiPreferences.shouldShowNotConnectedToWiFiAlert(),
        )
        postViewState()
        sendAnalytics(
            UserAction.AskMobileData(
                value = if (askWhenNotWifi) {
                    UserAction.AskMobileData.MobileDataValue.On
                } else {
                    UserAction.AskMobileData.MobileDataValue.Off
                },
            ),
        )
    }

    /**
     * The action emission is launched, so the log line and analytics call here may run before the
     * action is delivered.
     */
    override fun setupRestorePurchases() {
        emitAction(Action.NavigateToRestorePurchases)
        writeLog("Restore purchases")
        sendAnalytics(UserAction.RestorePurchase())
    }

    private fun sendAnalytics(userAction: UserAction) = tracker.trackUserEvent(userAction)

    @VisibleForTesting
    internal fun postViewState() {
        _stateFlow.value = stateView
    }

    companion object {
        /**
         * Pages opened in the in-app web view by the terms, privacy and about items.
         */
        private const val TERMS_CONDITIONS_LINK = "https://pdfapp.example/r/site-terms?fullscreen=true"
        private const val PRIVACY_POLICY_LINK = "https://pdfapp.example/r/site-privacy?fullscreen=true"
        private const val ABOUT_US_LINK = "https://pdfapp.example/r/site-about?fullscreen=true"
        /**
         * Store pages chosen by setupStoreLinks() for the installer: the app page is shared and
         * the subscription page opens for premium users.
         */
        private const val PLAY_STORE_APP_LINK = "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID"
        private const val HUAWEI_APP_LINK = "https://appgallery.huawei.com/app/APP_GALLERY_APP_ID"
        private const val PLAY_STORE_SUBSCRIPTION_LINK =
            "https://play.google.com/store/account/subscriptions?package=APP_PACKAGE_ID"
        private const val HUAWEI_STORE_SUBSCRIPTION_LINK = "https://appgallery.huawei.com/"
    }
}
