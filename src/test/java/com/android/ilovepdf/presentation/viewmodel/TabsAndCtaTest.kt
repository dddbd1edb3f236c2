/*
 * Checks that block CTAs open the screens they name and that the app's tab-change broadcast moves
 * the main screen's navigation, under Robolectric with the Application's own Koin graph. setUp
 * hands AppTestSupport.device a callback that stores any reported error in crash, and tearDown
 * stops Koin before asserting that crash is still null, so the next test's Application can start
 * Koin again. The stub servers start once for the class.
 */
package com.android.ilovepdf.presentation.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.MainActivity
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.settle
import com.android.ilovepdf.service.broadcast.TabsBroadcastReceiver
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.activity.NewsDetailActivity
import com.android.ilovepdf.ui.navigation.Tools
import com.android.ilovepdf.ui.utils.CtaClickUtil
import com.android.ilovepdf.utils.MainTabs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Block CTAs and switching the main tab by the app's own broadcast. */
@RunWith(RobolectricTestRunner::class)
class TabsAndCtaTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()  // the main screen loads the home feed
    }

    /**
     * Written only by the callback given to AppTestSupport.device; any non-null value fails the
     * test in tearDown.
     */
    private var crash: Throwable? = null
    /**
     * A getter, so each read returns the Application Robolectric built for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppTestSupport.device { crash = it }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    @Test
    fun ctasOpenTheNewsAndTheTabTheyName() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()  // a screen showing the blocks
        CtaClickUtil.onCtaClick(screen, Cta("news_link", mapOf("id" to "1")))
        // The shadow records each intent the Activity starts, and nextStartedActivity hands them
        // back in order, one per call.
        val news = shadowOf(screen).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, news.component?.className)
        // Bundle has no content equality, so both sides become key-to-value maps, the expected one
        // built by NewsDetailActivity.getIntent with the same id "1".
        assertEquals(NewsDetailActivity.getIntent(app, "1").extras?.keySet()?.associateWith { news.extras?.get(it) },
            news.extras?.keySet()?.associateWith { news.extras?.get(it) })

        // outside the main screen, a tab CTA starts the main screen on that tab through the app's deep link
        CtaClickUtil.onCtaClick(screen, Cta("tabs_link", mapOf("tab" to "TOOLS")))
        val tab = shadowOf(screen).nextStartedActivity
        // Resolving through the package manager checks which activity the deep link reaches,
        // rather than reading a component the intent may not carry.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(tab, 0)?.activityInfo?.name)
        // getNavBackStack derives the stack this intent would open: here a single Tools entry.
        assertEquals(listOf(Tools), GlobalContext.get().get<MainViewModel>().getNavBackStack(tab).toList())
    }

    @Test
    fun changeTabBroadcastSwitchesTheMainScreenTab() {
        WorkManagerImpl.setDelegate(null)  // WorkManager as androidx.startup's provider starts it on a device
        // The androidx.startup provider runs the app's initializers before MainActivity is built;
        // its authority is the package name plus ".androidx-startup".
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        settle()
        TabsBroadcastReceiver.sendChangeTabIntent(activity, MainTabs.ToolsTab)
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // back stack is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The last entry of the back stack is the tab on screen.
        assertEquals(Tools, GlobalContext.get().get<MainViewModel>().navBackStack.last())
    }
}
