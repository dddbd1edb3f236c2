/*
 * Sends the tool-feedback broadcast to a BaseActivity built by Robolectric and checks which
 * ToolTaskFeedbackView windows its window manager holds, and whether a TASK_ACTIONS receiver stays
 * registered. Each broadcast is followed by idling the main looper, so delivery and view work are
 * done before the check.
 */
package com.android.ilovepdf.service

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.android.ilovepdf.R
import com.android.ilovepdf.service.tools.ToolTaskReceiver
import com.android.ilovepdf.ui.activity.BaseActivity
import com.android.ilovepdf.ui.views.ToolTaskFeedbackView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Broadcast receivers: the tool-feedback broadcast (FeedbackTypeVisibilityBroadcastReceiver) shows and hides the
 * floating feedback panel of the screen on top (BaseActivity registers it while resumed).
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackReceiversTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun toolFeedbackBroadcastShowsThenHidesThePanelWhileTheScreenIsResumed() {
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        val activity = controller.get()
        // Panels are read from the views that Robolectric's window manager records, so only views
        // added as windows count.
        val panels = { (shadowOf(activity.windowManager) as ShadowWindowManagerImpl).views.filterIsInstance<ToolTaskFeedbackView>() }
        fun send(visible: Boolean) {
            activity.sendBroadcast(FeedbackTypeVisibilityBroadcastReceiver.getIntent(activity,
                FeedbackTypeVisibility.ToolTaskFeedback(visible, 40, processingText = "Merging", successText = "Done")))
            // The broadcast is delivered, and the panel changed, on the main looper.
            shadowOf(Looper.getMainLooper()).idle()
        }

        send(true); send(true) // one panel at a time
        // The second show still leaves one panel, titled with the processing text.
        assertEquals(listOf("Merging"), panels().map { it.findViewById<TextView>(R.id.title).text.toString() })
        send(false)
        assertEquals(0, panels().size)

        // Once the activity is paused its receiver is unregistered, so a show broadcast adds no
        // panel.
        controller.pause()
        send(true)
        assertEquals(0, panels().size)
    }

    @Test
    fun aHiddenPanelStopsListeningToTaskActions() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        for (visible in listOf(true, false)) {
            activity.sendBroadcast(FeedbackTypeVisibilityBroadcastReceiver.getIntent(activity,
                FeedbackTypeVisibility.ToolTaskFeedback(visible, 40, processingText = "Merging", successText = "Done")))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Showing and then hiding the panel leaves no receiver on the application registered for
        // TASK_ACTIONS.
        assertEquals(0, shadowOf(activity.application).getReceiversForIntent(Intent(ToolTaskReceiver.TASK_ACTIONS)).size)
    }
}
