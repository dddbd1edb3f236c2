package com.android.domain.usecases

import android.app.Application
import com.android.domain.models.ToolUsesDomainModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The premium gate: the free uses a guest has (the REST API stand-in's `google/limits`, kept in Room settings) against
 * the uses counted in Room's TOOL_USES, as the tool execution screen checks them and the execution service counts them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolUsesLimitUseCasesTest {
    @get:Rule
    val app = AppStoresRule()

    @Test
    fun aGuestRunsToolsUntilTheFreeUsesAreSpent() = runBlocking(Dispatchers.IO) {
        val canExecute = app.get<CanExecuteToolUseCase>()
        repeat(5) {
            assertTrue("use ${it + 1}", canExecute.execute())
            app.get<IncrementToolUsesUseCase>().execute()
        }

        assertFalse(canExecute.execute())
        assertEquals(ToolUsesDomainModel(maxUses = 5, timesUsed = 5), app.get<GetToolUsesLimitUseCase>().execute().single())
    }
}
