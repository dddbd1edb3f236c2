/*
 * Starts MainActivity on the real Application against the stub servers, with a remote config that
 * publishes one promo. It checks that the main screen asks to start InAppPromoActivity and that
 * this screen sets up with no uncaught error. The servers are started in @BeforeClass so their
 * settings exist before the Application starts. Any throwable reported through
 * AppTestSupport.device is kept in crash and fails the test in tearDown.
 */
package com.android.ilovepdf.ui.activity

import android.content.Intent
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.ProgramServers
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A promo that remote config publishes is offered when the main screen starts, and its screen lays out. */
@RunWith(RobolectricTestRunner::class)
class InAppPromoTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    private var crash: Throwable? = null

    @After
    fun tearDown() { stopKoin(); assertNull(crash) }

    @Test
    fun thePromoPublishedAtStartOpensItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Stores whatever AppTestSupport.device reports, so both the check in the test and the one
        // in tearDown can fail on it.
        AppTestSupport.device { crash = it }
        AppTestSupport.remoteConfig("pro_promo" to """[{"promoID":"spring","product_android":{"product_id":"premium_year"},
            "user_type":"all","offset":0,"interval":1,"start_version":{"version_android":"4.0.0"},"platform":"android",
            "priority":1,"image":{},"title":{"text":"Spring offer"},"premium_button":{},"background_color":"#FFFFFF","offer_card":{},
            "navigation":{"close_button_color":"#000000"}}]""")
        val main = Screens.start<MainActivity>(Intent(app, MainActivity::class.java))
        // nextStartedActivity removes each intent it returns, so intents for other activities are
        // dropped while polling for the promo's.
        val next = await("the promo's screen") { Screens.idle(100); shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == InAppPromoActivity::class.java.name } }
        // Built from the recorded intent, so the promo screen gets the extras the main screen
        // sent.
        val promo = Robolectric.buildActivity(InAppPromoActivity::class.java, next).setup().get()
        Screens.idle(2_000)
        assertNull(crash)
        // The texts are only printed; the test's checks are that nothing crashed and that the
        // screen was started.
        println(Screens.texts(promo))
    }
}
