/*
 * Signs up a user, changes the language through SettingsViewModel, then checks what the analytics
 * collector server received. The collector is one instance per class. servers() starts it lazily
 * and puts its address in a system property before any test's setUp runs. Its failing flag makes
 * it refuse calls, which it records in refused instead of events. Each event is a map of short
 * keys, and sent finds the latest language_changed event for one locale.
 */
package com.android.ilovepdf.analytics

import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.device.DeviceManager
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.settle
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.presentation.viewmodel.SettingsViewModel
import com.android.ilovepdf.stubs.server.AnalyticsCollectorServer
import com.android.ilovepdf.stubs.server.ProgramServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Events a screen tracks reach the app's analytics collector (its stand-in, through `ilovepdf.analytics.url`). */
@RunWith(RobolectricTestRunner::class)
class EventTrackingTest {
    companion object {
        /**
         * Started on first access, which servers() makes. It lives across all tests in the class,
         * so its state carries from one test to the next.
         */
        val collector by lazy { AnalyticsCollectorServer().apply { start() } }

        @BeforeClass @JvmStatic fun servers() {
            ProgramServers.start()
            System.setProperty("ilovepdf.analytics.url", collector.baseUrl)
        }
    }

    /**
     * Set by the handler that AppTestSupport.device installs; tearDown fails the test if anything
     * is stored here.
     */
    private var crash: Throwable? = null

    @Before fun setUp() {
        AppTestSupport.device { crash = it }
        // Reset because the shared collector may still be refusing calls after the previous test.
        collector.failing = false
    }

    @After fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    private fun settings() = GlobalContext.get().get<SettingsViewModel>()

    private fun sent(locale: String) = collector.events.lastOrNull { it["a"] == "language_changed" && it["v"] == locale }

    @Test
    fun aScreensEventReachesTheCollectorWithTheDeviceAndUser() {
        // nanoTime makes the address different on each call, so every sign-up uses a new email.
        val mail = "analytics-${System.nanoTime()}@mail.example"
        // The cast to Success throws if sign-up returned anything else, so the test fails at this
        // point.
        val user = runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Ana", email = mail, password = "secret-1")).first()
        } as DomainResult.Success
        // the user is loaded, as the app's screens do after a sign-up, so the stored user (which events carry) is this one
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<GetUserUseCase>().execute().last() }
        settings().onLanguageChanged("fr")
        waitFor("the event at the collector") { sent("fr") != null }
        val event = sent("fr")!!
        // Only these four keys are compared as a whole; the device and user keys are checked one
        // by one below.
        assertEquals(mapOf("t" to "event", "c" to "user", "l" to "settings", "v" to "fr"), event.filterKeys { it in setOf("t", "c", "l", "v") })
        assertEquals(user.data.id, event["uid"])
        assertEquals("android", event["User-Agent"])
        assertEquals("mobile", event["d"])
        assertEquals("GOOGLE PLAY STORE", event["_bo"])
        assertEquals("free", event["u_pr"])
        assertEquals("phone", event["_dt"])
        assertEquals("Android", event["_os"])
        assertEquals("SDK 35", event["_osv"])
        assertEquals(DeviceManager.getDeviceId(), event["_di"])
    }

    @Test
    fun aFailedSendIsDroppedWithoutCrashingAndLaterEventsStillGo() {
        collector.failing = true
        val vm = settings()
        vm.onLanguageChanged("de")
        // The refused call shows the event was sent while the collector was refusing.
        waitFor("the refused call") { collector.refused.any { it["a"] == "language_changed" && it["v"] == "de" } }
        collector.failing = false
        vm.onLanguageChanged("it")
        waitFor("the next event") { sent("it") != null }
        // Lets pending work finish, so that a retry of the refused event would have had time to
        // arrive.
        settle()
        // The refused de event must not be among the received events: it was dropped, not sent
        // again once the collector accepted calls.
        assertNull("not sent again", sent("de"))
    }
}
