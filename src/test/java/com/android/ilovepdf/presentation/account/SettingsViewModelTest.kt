/*
 * Drives the settings view model from Koin with the servers started once per class. openedSettings
 * sets the installing store, starts collecting navigation events and the user cards shown, and
 * only then calls init. The events and cards lists are shared across every view model a test
 * opens, and the collectors run on one Unconfined scope that is cancelled before Koin stops.
 */
package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.presentation.viewmodel.await
import com.android.domain.SessionManager
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.models.UserType
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel.NavigationEvent
import com.android.ilovepdf.stubs.server.ProgramServers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The settings screen's view model from the real Koin modules. */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    companion object {
        @BeforeClass @JvmStatic fun servers() = ProgramServers.start()
    }

    private val events = mutableListOf<NavigationEvent>()
    /**
     * With Unconfined, each emission is appended on the emitting thread at once; tearDown cancels
     * the scope so no collector outlives the test.
     */
    private val collector = CoroutineScope(Dispatchers.Unconfined)

    @After fun tearDown() {
        collector.cancel()
        stopKoin()
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    private fun openedSettings(installer: String = "com.android.vending"): SettingsViewModel {
        val app = RuntimeEnvironment.getApplication()
        // The installer recorded here decides which subscription link a premium click opens.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, installer, installer)
        return get<SettingsViewModel>().apply {
            collector.launch { navigationEvent.collect { events += it } }
            // Only states that carry a user card are recorded.
            collector.launch { stateFlow.collect { cards += listOfNotNull(it.userDataSection?.user) } }
            init()
        }
    }

    /** The user cards the screen has shown, in order (the user's refresh from the server may land late). */
    private val cards = java.util.Collections.synchronizedList(mutableListOf<UserModel>())

    /**
     * after skips cards shown earlier; for example, after = 3 ignores the first three cards, so a
     * guest card from before logout does not count.
     */
    private fun card(type: UserType, after: Int = 0) =
        await("$type card") { cards.drop(after).lastOrNull { it.userType == type } }

    @Test
    fun cardShowsTheSignedInUserUntilLogOut() {
        val mail = "settings-${System.nanoTime()}@mail.example"
        runBlocking(Dispatchers.IO) {
            get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Ana", email = mail, password = "secret-1")).first()
        }
        val vm = openedSettings()
        assertEquals(UserType.Registered, await("signed-in card") { cards.lastOrNull { it.email == mail } }.userType)

        // Counts the cards shown so far, so that only a guest card appearing after logout
        // satisfies the wait below.
        val shown = cards.size
        vm.logOut()
        await("logout") { vm.statusFlow.value }
        card(UserType.Guest, after = shown)
        assertNull(runBlocking { get<SessionManager>().getUserToken() })
        // the provider's session (Facebook) is closed when the screen comes back
        vm.init()
        await("social logout") { events.lastOrNull() as? NavigationEvent.SocialLogout }
    }

    @Test
    fun premiumClickOpensTheInstallingStoresSubscriptionsOrThePaywall() {
        for ((installer, url) in listOf(
            "com.android.vending" to "https://play.google.com/store/account/subscriptions?package=APP_PACKAGE_ID",
            "com.huawei.appmarket" to "https://appgallery.huawei.com/"
        )) {
            // A new view model for each installer; events is shared, so lastOrNull reads the
            // newest event.
            val vm = openedSettings(installer)
            card(UserType.Guest)
            vm.onPremiumClick(isPremium = true)
            assertEquals(NavigationEvent.OpenSubscriptionLink(url), await("link") { events.lastOrNull() })
        }
        // When the user isn't premium, the click opens the paywall instead.
        openedSettings().onPremiumClick(isPremium = false)
        assertEquals(NavigationEvent.LaunchPremiumABTestActivity, await("paywall") { events.lastOrNull() })
    }

    @Test
    fun askBeforeMobileDataIsShownAndKeptForTheNextVisit() {
        val vm = openedSettings()
        card(UserType.Guest)
        // The new value shows in the current state, and a newly opened view model reads it back as
        // false.
        vm.updateAskWhenNotConnectedToWiFi(false)
        assertFalse(vm.stateFlow.value.askWhenNotWifi)
        assertFalse(openedSettings().stateFlow.value.askWhenNotWifi)
    }
}
