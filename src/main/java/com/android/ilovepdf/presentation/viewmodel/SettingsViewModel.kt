/*
 * Abstract contract for the Settings screen's ViewModel, which a concrete subclass implements.
 * Lasting screen data is exposed as a StateFlow of ViewState, while one-off Action and
 * NavigationEvent values go out through SharedFlows, so they are not held as state. The UI calls
 * the abstract handlers, and the implementation answers by updating those flows.
 */
package com.android.ilovepdf.presentation.viewmodel

import androidx.lifecycle.ViewModel

import com.android.ilovepdf.presentation.models.MoreAction
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.components.settings.SettingsUserProfileCard
import com.android.ilovepdf.ui.utils.UIMemoryUtils

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel for managing Settings screen logic.
 *
 * - User preferences and authentication
 *
 */
abstract class SettingsViewModel : ViewModel() {

    /**
     * A StateFlow always holds a value and gives the latest one to each new collector, so the
     * screen redraws from the current ViewState after recreation.
     */
    abstract val stateFlow: StateFlow<ViewState>
    abstract val action: SharedFlow<Action>
    abstract val navigationEvent: SharedFlow<NavigationEvent>
    /**
     * Nullable, so it can hold no status at all. LogoutDone is the only Status variant.
     */
    abstract val statusFlow: StateFlow<Status?>
    abstract val storeLink: String?
    abstract val storeSubscriptionLink: String?

    abstract fun onLanguageChanged(language: String)
    abstract fun logOut()
    /**
     * This is separate from ViewState.isDarkMode, so the implementation must keep the two values
     * matching.
     */
    abstract val isDarkMode: Boolean
    abstract fun init()
    /**
     * The default userDataSection reads UIMemoryUtils.user with !!, so building a ViewState
     * without passing that argument throws NullPointerException when no user is stored.
     */
    data class ViewState(
        // Loading states
        val loading: Boolean = false,
        val showError: Boolean = false,

        // Data states
        val userDataSection: SettingsUserProfileCard? = SettingsUserProfileCard(
            UIMemoryUtils.user!!
        ),
        val askWhenNotWifi: Boolean = false,
        val isDarkMode: Boolean = false,
    )

    /**
     * Actions emitted to the UI
     */
    sealed class Action {
        data class UpdateAskWhenNotConnectedToWiFi(val askWhenNotWifi: Boolean) : Action()
        data class ChangeDarkMode(val isDarkMode: Boolean) : Action()
        data object NavigateToRestorePurchases : Action()
    }

    /**
     * Navigation events for type-safe navigation
     */
    sealed class NavigationEvent {
        data object NavigateToContactForm : NavigationEvent()
        data object NavigateToLogin : NavigationEvent()
        data object NavigateToCredits : NavigationEvent()
        data class OpenProfileEdition(val user: UserModel) : NavigationEvent()
        data object OpenDebugOptions : NavigationEvent()
        /**
         * Takes a non-null String while storeLink is nullable, so the implementation must check
         * for null before it emits this event.
         */
        data class ShareAppLink(val storeLink: String) : NavigationEvent()
        data object LaunchPremiumABTestActivity : NavigationEvent()
        data object SocialLogout : NavigationEvent()
        data class OpenSubscriptionLink(val url: String) : NavigationEvent()
        data class OpenWebView(val url: String, val titleRes: Int) : NavigationEvent()
    }

    /**
     * Status events
     */
    sealed class Status {
        data object LogoutDone : Status()
    }

    // ==================== PUBLIC API ====================
    abstract fun changeDarkMode(isDarkMode: Boolean)
    abstract fun itemClick(action: MoreAction)
    abstract fun onPremiumClick(isPremium: Boolean)
    abstract fun onOCRClick()
    abstract fun openProfileEdition(user: UserModel)
    abstract fun updateAskWhenNotConnectedToWiFi(askWhenNotWifi: Boolean)
    abstract fun writeLog(optionClicked: String)
    abstract fun onLoginSignUpClick()

    abstract fun setupRestorePurchases()

    abstract fun setupDebugOptionsIfPossible()
}
