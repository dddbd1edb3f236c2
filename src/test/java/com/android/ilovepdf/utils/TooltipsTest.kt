package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.mobile.ilovepdf.tooltips.TooltipKit
import com.mobile.ilovepdf.tooltips.persistence.TooltipStore
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * P7 tooltips: TooltipKit as ILovePdfApplication initializes it (the app's res/raw/tooltips flows, conditions answered by
 * the app's ConditionalProvider), with its progress kept in TooltipStore.
 */
@RunWith(RobolectricTestRunner::class)
class TooltipsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun p7_theRecentFilesTooltipWaitsForAProcessedTool_thenItsFlowIsKept() {
        var crash: Throwable? = null
        AppTestSupport.device { crash = it }
        assertTrue(TooltipKit.isInitialized())
        val store = TooltipStore(RuntimeEnvironment.getApplication())
        // the tooltip store outlives each test's Application: start from none seen (the engine waits on the main looper)
        val reset = thread { runBlocking { TooltipKit.resetAll() } }
        AppTestSupport.waitFor("the tooltips reset") { !reset.isAlive }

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
