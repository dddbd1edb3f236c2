/*
 * Shows the current user's avatar in the toolbar, with a premium badge and a colored circular
 * border, and opens login or the profile dialog when tapped. The action view is inflated once and
 * cached in the companion object, so later provider instances return the same view. Attaching the
 * view starts a coroutine that collects the local user and registers a receiver for tab changes,
 * and detaching undoes both. Each emitted user is collected on the IO dispatcher but applied to
 * the views on the main thread, and the latest tab received is only used as the analytics
 * referrer.
 */
package com.android.ilovepdf.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ActionProvider
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType
import com.android.domain.usecases.GetLocalUserUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.service.broadcast.TabsBroadcastReceiver
import com.android.ilovepdf.ui.activity.LoginActivity
import com.android.ilovepdf.ui.dialog.ProfileDialogFragment
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.AppReferrer
import com.mobile.ilovepdfanalytics.sender.AppScreen
import com.mobile.ilovepdfanalytics.sender.ScreenViewAction
import com.mobile.ilovepdfanalytics.sender.UserAction
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ToolbarAvatarActionProvider(context: Context) : ActionProvider(context),
    KoinComponent {

    /**
     * Resolved lazily through Koin on first access, so observeUser must run before the use case is
     * created.
     */
    private val getLocalUserUseCase: GetLocalUserUseCase by inject()
    private val analyticsTracker: AnalyticsTracker by inject()

    private var avatarImage: SimpleDraweeView? = null
    private var mPremiumBadge: ImageView? = null
    /**
     * Stays HomeTab until the first tab broadcast arrives, so early taps report the Home referrer.
     */
    private var currentTab: MainTabs = MainTabs.HomeTab
    /**
     * The receiver only updates currentTab while registered, which happens between attach and
     * detach of the action view.
     */
    private val tabsBroadcastReceiver = TabsBroadcastReceiver().apply {
        setOnChangeTab(::onTabChange)
    }

    companion object {
        // The action view is shared by every provider instance until it is detached
        private var viewInstance: View? = null
        /**
         * Held in the companion so a new attach from any instance cancels the previous collection
         * before starting its own.
         */
        private var currentJob: Job? = null

        /**
         * Clearing the cache makes the next onCreateActionView inflate a fresh view.
         */
        fun resetInstance() {
            viewInstance = null
        }
    }

    override fun onCreateActionView(): View {
        // A cached view is returned as is, without inflating again or touching this instance's
        // view fields.
        viewInstance?.let {
            return it
        }
        val view =
            LayoutInflater.from(context).inflate(R.layout.toolbar_avatar, null)
        avatarImage = view.findViewById(R.id.avatar)
        mPremiumBadge = view.findViewById(R.id.premiumBadge)
        // Setting any listener makes the root clickable; the working handler is set on the
        // container child in setupListener.
        view?.setOnClickListener {}
        // While attached, the view is the shared one and follows the user; once detached, as when its
        // screen is destroyed, neither the view nor the observing job keeps that screen alive.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                viewInstance = v
                // Re-attaching restarts the collection, because observeUser cancels any running
                // job first.
                observeUser()
                registerTabsBroadcastReceiver()
            }

            override fun onViewDetachedFromWindow(v: View) {
                unregisterTabsBroadcastReceiver()
                currentJob?.cancel()
                viewInstance = null
            }
        })
        // Cached before it is attached, so a second call made before attachment gets this same
        // view.
        viewInstance = view
        return view
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun observeUser() {
        currentJob?.cancel()
        currentJob = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Each emitted user goes to setupAvatar until the job is cancelled or the flow
                // completes.
                getLocalUserUseCase.execute().collect(::setupAvatar)
            }
        }
    }

    private suspend fun setupAvatar(userDomainModel: UserDomainModel?) {
        // View changes must run on the main thread; a null user leaves the current avatar, badge
        // and listener unchanged.
        withContext(Dispatchers.Main) {
            userDomainModel?.let { user ->
                setImageUrl(user.avatar)
                setupListener(user)
                setupAvatarBorder(user)
                setupPremiumBadge(user)
            }
        }
    }

    private fun setupPremiumBadge(user: UserDomainModel) {
        // A null premium flag counts as not premium, so the badge is hidden.
        mPremiumBadge?.visibility = when {
            user.premium == true -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun setupAvatarBorder(user: UserDomainModel) {
        // Guests keep whatever rounding the avatar already has; only other user types get a
        // colored circular border.
        if (user.userType != UserType.Guest) {
            val view = viewInstance?.findViewById<SimpleDraweeView>(R.id.avatar)
            view?.let {
                val color: Int = getBorderColor(user)
                // With round-as-circle enabled the 6f corner radius has no visible effect, and the
                // border is drawn 6f wide.
                val roundingParams = RoundingParams.fromCornersRadius(6f)
                roundingParams.setBorder(color, 6f)
                roundingParams.setRoundAsCircle(true)
                it.hierarchy.roundingParams = roundingParams
            }
        }
    }

    private fun getBorderColor(user: UserDomainModel): Int = when {
        // Null premium falls to the outlined color, the same as false.
        user.premium ?: false -> ResourceUtils.getColor(context, R.color.premium)
        else -> ResourceUtils.getColor(context, R.color.avatar_icon_guest_outlined)
    }

    private fun setImageUrl(url: String?) {
        val view = viewInstance?.findViewById<SimpleDraweeView>(R.id.avatar)
        view?.let {
            ToolbarAvatarUtil.loadPicture(it, url)
        }
    }

    private fun setupListener(user: UserDomainModel) {
        // The click handler captures the user from this emission, and each new emission replaces
        // it, so a tap acts on the latest user.
        viewInstance?.findViewById<View>(R.id.container)?.setOnClickListener {
            ILovePDFFileLogger.postLog(LogTypes.AppStatus, "Avatar pressed with app_login_click event")
            when (user.userType) {
                // Guests get a profile event, a Login screen view and then the login screen; every
                // other type gets a profile event and the dialog.
                UserType.Guest -> {
                    analyticsTracker.trackUserEvent(
                        UserAction.NavigationBarProfile(
                            screen = AppScreen.Login,
                            type = UserAction.NavigationBarProfile.Type.Login,
                            referrer = getTabForAnalytic(currentTab)
                        )
                    )
                    analyticsTracker.trackScreenViewEvent(
                        action = ScreenViewAction.Login(referrer = getTabForAnalytic(currentTab))
                    )
                    context.startActivity(Intent(context, LoginActivity::class.java))
                }
                else -> {
                    analyticsTracker.trackUserEvent(
                        UserAction.NavigationBarProfile(
                            screen = AppScreen.ProfileDialog,
                            type = UserAction.NavigationBarProfile.Type.ShowProfile,
                            referrer = getTabForAnalytic(currentTab)
                        )
                    )
                    openProfileDialog(user)
                }
            }
        }
    }

    private fun openProfileDialog(user: UserDomainModel) {
        try {
            // If the context is not an AppCompatActivity or showing fails, the exception is caught
            // and no dialog appears.
            val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
            ProfileDialogFragment
                .getInstance(
                    name = user.name,
                    mail = user.email,
                    avatar = user.avatar,
                    isPremium = user.premium
                )
                .show(supportFragmentManager, "PROFILE_DIALOG")
        } catch (e: Exception) {
        }
    }

    private fun onTabChange(tab: MainTabs) {
        currentTab = tab
    }

    /**
     * The when is exhaustive over MainTabs, so a new tab will not compile until it has a referrer
     * here.
     */
    private fun getTabForAnalytic(currentTab: MainTabs): AppReferrer = when (currentTab) {
        MainTabs.FilesTab -> AppReferrer.FileExplorer
        MainTabs.HomeTab -> AppReferrer.Home
        MainTabs.ScannerTab -> AppReferrer.ScannerLanding
        MainTabs.SettingsTab -> AppReferrer.Settings
        MainTabs.ToolsTab -> AppReferrer.Tools
    }

    private fun getScreenForAnalytic(currentTab: MainTabs): AppScreen = when (currentTab) {
        MainTabs.FilesTab -> AppScreen.FileLandingExplorer
        MainTabs.HomeTab -> AppScreen.Home
        MainTabs.ScannerTab -> AppScreen.Scanner
        MainTabs.SettingsTab -> AppScreen.Settings
        MainTabs.ToolsTab -> AppScreen.Tools
    }

    private fun registerTabsBroadcastReceiver() = safeExecution {
        // Not exported, so only broadcasts with the ON_TAB_PRESSED action sent from within the app
        // reach the receiver.
        ContextCompat.registerReceiver(
            /* context = */ context,
            /* receiver = */ tabsBroadcastReceiver,
            /* filter = */ IntentFilter("ON_TAB_PRESSED"),
            /* flags = */ ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private fun unregisterTabsBroadcastReceiver() = safeExecution {
        // Called on detach so the receiver does not outlive the view that registered it.
        context.unregisterReceiver(tabsBroadcastReceiver)
    }

}
