/*
 * Declares the contract for the app's top-level view model. One-off events reach the UI as Info
 * values through LiveData, while lasting screen state is held in a ViewState StateFlow. It also
 * exposes the navigation back stacks and offers actions for setup, route selection, incoming
 * intents, dark mode, full screen and app-rate dismissal.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.content.Intent

import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.ui.model.BannerWithImageModel
import com.android.ilovepdf.ui.navigation.AppTopRoute
import com.android.ilovepdf.ui.navigation.TopLevelBackStack

import kotlinx.coroutines.flow.StateFlow

abstract class MainViewModel : ViewModel() {

    abstract val infoLiveData: LiveData<Info>
    abstract val viewStateLiveData: StateFlow<ViewState>
    abstract val bottomBarBackStack: State<TopLevelBackStack<NavKey>>
    abstract val navBackStack: NavBackStack<NavKey>
    abstract fun initSetup()
    /**
     * Takes the launching Intent, so a back stack can be built from it.
     */
    abstract fun getNavBackStack(intent: Intent): NavBackStack<NavKey>
    abstract fun selectRoute(route: String)
    abstract fun handleNewIntent(intent: Intent)
    abstract fun shouldNotShowAppRateAgain()
    abstract fun changeDarkMode(isDark: Boolean)
    abstract fun setFullScreen(fullScreen: Boolean)
    abstract val isDarkMode: Boolean
    abstract val isFirstTime: Boolean
    abstract val isFirstTimeFlow: StateFlow<Boolean>

    /**
     * Three kinds of one-off events: an interstitial that carries its banner, the app rate dialog,
     * and a promo identified by its id.
     */
    sealed class Info {
        data class ShowInterstitial(val banner: BannerWithImageModel) : Info()
        object ShowAppRateDialog : Info()
        data class ShowPromo(val promoId: String) : Info()
    }

    /**
     * Defaults to no user, the Home route selected and full screen off.
     */
    data class ViewState(
        val userModel: UserModel? = null,
        val selectedDestination: String = AppTopRoute.Home.route,
        val isFullScreen: Boolean = false
    )
}
