/*
 * Runs the recent-tools widget from the update broadcast to its stored Glance state. Two tools are
 * stored, widget id 7 is bound to the receiver and the system's update broadcast is sent. The main
 * looper is then idled while the widget's state is polled until it leaves Loading, a crash is
 * recorded or ten seconds pass. Uncaught exceptions are captured through the default handler and
 * restored afterwards.
 */
package com.android.ilovepdf.widgets

import android.appwidget.AppWidgetManager
import org.koin.core.error.ClosedScopeException
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import androidx.glance.appwidget.state.getAppWidgetState
import com.android.domain.usecases.StoreRecentToolUseCase
import com.android.ilovepdf.widgets.model.WidgetState
import com.android.ilovepdf.widgets.receiver.WidgetRecentToolsReceiver
import com.android.ilovepdf.widgets.stateDefinition.WidgetStateDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The recent-tools widget: the system's update broadcast reaches the receiver, which stores the recent tools as the widget's state. */
@RunWith(RobolectricTestRunner::class)
class WidgetReceiversTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Volatile because the uncaught-exception handler may set it on another thread while the
     * polling loop reads it.
     */
    @Volatile private var failure: Throwable? = null

    /**
     * The handler in place before the test, which tearDown puts back.
     */
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() { Thread.setDefaultUncaughtExceptionHandler(crashHandler); stopKoin() }

    @Test
    fun updateBroadcastStoresTheRecentToolsForEachPlacedWidget() {
        // Any uncaught exception other than ClosedScopeException is recorded, which ends the
        // polling loop and fails the test.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (e !is ClosedScopeException) failure = e }
        // On a device androidx.startup's provider (in the merged manifest) starts WorkManager, which Glance needs;
        // Robolectric starts no library provider, so the test starts it (dropping any WorkManager of an earlier test)
        WorkManagerImpl.setDelegate(null)
        // The authority is the package name followed by ".androidx-startup".
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        runBlocking(Dispatchers.IO) {
            // merge is stored first and compress second, and the expected list puts compress
            // first, so the later tool leads.
            GlobalContext.get().get<StoreRecentToolUseCase>().apply { execute("merge"); execute("compress") }
        }
        val component = ComponentName(app, WidgetRecentToolsReceiver::class.java)
        // Binds widget id 7 to the receiver, so the update broadcast and the Glance id lookup both
        // find it.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, AppWidgetProviderInfo().apply { provider = component })

        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))

        // Resolves the Glance id under which the widget's state is stored.
        val id = GlanceAppWidgetManager(app).getGlanceIdBy(7)
        // A ten-second deadline, so the loop cannot spin forever if the state stays Loading.
        val end = System.currentTimeMillis() + 10_000
        var state: WidgetState = WidgetState.Loading
        while (state == WidgetState.Loading && failure == null && System.currentTimeMillis() < end) {
            // Idling runs the main-thread work the receiver posted, and the sleep gives background
            // work time to progress before each read.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            state = runBlocking(Dispatchers.IO) { getAppWidgetState(app, WidgetStateDefinition, id) }
        }
        // Checked before the state, so a crash is reported as such rather than as a wrong state.
        assertNull(failure)
        assertEquals(WidgetState.Success(listOf("compress", "merge")), state)
    }
}
