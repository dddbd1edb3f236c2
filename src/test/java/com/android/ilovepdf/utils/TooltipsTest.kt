package com.android.ilovepdf.utils

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.android.ilovepdf.presentation.viewmodel.Screens
import com.android.ilovepdf.presentation.viewmodel.Screens.click
import com.android.ilovepdf.presentation.viewmodel.await
import com.android.ilovepdf.stubs.server.ProgramServers
import com.mobile.ilovepdf.tooltips.TooltipKit
import com.mobile.ilovepdf.tooltips.persistence.TooltipStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Tooltips: TooltipKit as ILovePdfApplication initializes it (the app's res/raw/tooltips flows, conditions answered by
 * the app's ConditionalProvider), with its progress kept in TooltipStore.
 */
@OptIn(InternalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class TooltipsTest {
    companion object {
        @BeforeClass @JvmStatic fun servers() = ProgramServers.start()  // the main screen loads the home feed
    }

    @After fun tearDown() {
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        stopKoin()
    }

    /** The tooltip store outlives each test's Application: start from none seen (the engine waits on the main looper). */
    private fun resetTooltips() {
        val reset = thread { runBlocking { TooltipKit.resetAll() } }
        AppTestSupport.waitFor("the tooltips reset") { !reset.isAlive }
    }

    // The anchor is the first tool of the landing's All tools grid, below the favourites and recent tools: the lazy list
    // composes it only once on screen: on a phone (411x891dp), not on the default 320x470dp screen, nor below favourites
    // an earlier test added.
    @Test @Config(qualifiers = "w411dp-h891dp")
    fun theFirstToolTooltipShowsOverTheFirstToolOfTheNewToolsLanding() {
        var crash: Throwable? = null
        // as the Compose test rule does: the bubble's endless floating waits instead of running
        Screens.noInfiniteAnimations()
        AppTestSupport.device { crash = it }
        AppTestSupport.sharedStorage()
        // the anchor is on the grid of the "new_landing" variant of the Tools landing experiment
        AppTestSupport.remoteConfig("pro_mobile_ab_testing" to """{"experiments":[{"id":"tools_landing_v1","enabled":true,
            "platform":[{"type":"android","version":"4.0"}],"force_variant":"new_landing","variants":[{"id":"new_landing"}]}]}""")
        resetTooltips()
        // the landing as a person left it, as a grid (its stored format outlives each test's Application)
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<SettingsManager>().setToolListFormat(FileListFormat.GridFormat) }
        val splash = Screens.start<Activity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val next = await("the main screen") { shadowOf(splash).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screens.node(main, main.getString(R.string.bottom_nav_tools), layOut = true).click()
        Screens.node(main, main.getString(R.string.tooltip_first_tool), layOut = true)
        assertNull(crash)
    }

    @Test
    fun theRecentFilesTooltipWaitsForAProcessedTool_thenItsFlowIsKept() {
        var crash: Throwable? = null
        AppTestSupport.device { crash = it }
        assertTrue(TooltipKit.isInitialized())
        val store = TooltipStore(RuntimeEnvironment.getApplication())
        resetTooltips()

        // "recent_files_intro" needs the "tool_processed" condition, which no tool run has met yet
        TooltipKit.startFlow("recent_files_intro")
        AppTestSupport.settle()
        assertNull(runBlocking { store.load() }.activeFlowId)

        // what a tool run marks (ToolExecutionService, ForegroundToolExecutionService)
        GlobalContext.get().get<ConditionalProvider>().markConditionMet(ConditionalProvider.Condition.ToolProcessed)
        TooltipKit.startFlow("recent_files_intro")
        AppTestSupport.waitFor("the flow to start") { runBlocking { store.load() }.activeFlowId == "recent_files_intro" }
        assertEquals(0, runBlocking { store.load() }.activeStepIndex)
        assertNull(crash)
    }
}
