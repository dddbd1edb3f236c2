package com.android.ilovepdf.service

import android.app.NotificationManager
import android.content.Context
import com.android.ilovepdf.database.AppDatabase
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport
import com.solsatro.ilovepdfsdk.params.TaskResult
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/**
 * Cancelling a running task from its progress notification (ToolExecutionService with the Application's Koin): the
 * notification's cancel action goes out as the CANCEL_TASK_EXECUTION broadcast, which the service's
 * TaskServiceBroadcastReceiver turns into onCancelJob.
 */
@RunWith(RobolectricTestRunner::class)
class ToolExecutionServiceCancelTest {
    private var crash: Throwable? = null

    @After fun tearDown() { stopKoin() }

    private fun model(path: String) = FileModel(
        name = path.substringAfterLast('/'), type = FileType.DOC, path = path, extension = "pdf", creationDate = 0L,
        size = 10L, totalFiles = 0, isFavorite = false, nameWithoutExtension = path.substringAfterLast('/').removeSuffix(".pdf")
    )

    @Test
    fun theNotificationsCancelActionStopsTheRunningJob() {
        AppTestSupport.device { crash = it }
        val context = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val params = runBlocking { GlobalContext.get().get<ToolManager>().getDefaultParams(Tools.Merge, listOf(model("/a.pdf"), model("/b.pdf"))) }

        // the app's database is busy, so the job waits at its first step (storing the tool as recent)
        val db = GlobalContext.get().get<AppDatabase>().openHelper.writableDatabase
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        val holder = Thread { db.beginTransaction(); held.countDown(); release.await(); db.endTransaction() }.apply { start() }
        held.await()

        val controller = Robolectric.buildService(ToolExecutionService::class.java, ToolExecutionService.getIntent(context, 7, Tools.Merge, params))
            .create().startCommand(0, 1)
        val service = controller.get()
        val results = mutableListOf<TaskResult>()
        service.taskResultLiveData.observeForever { (id, result) -> if (id == 7) results += result }
        AppTestSupport.waitFor("the progress notification") { notifications.getNotification(7) != null }

        notifications.getNotification(7).actions.single().actionIntent.send()
        AppTestSupport.waitFor("the progress notification to go") { notifications.getNotification(7) == null }
        // with no job left the service stops
        assertTrue(shadowOf(service).isStoppedBySelf)

        release.countDown(); holder.join()
        AppTestSupport.waitFor("the job to end") { results.isNotEmpty() }
        AppTestSupport.settle()
        // the job ends as cancelled at its next step: no licence check, no error notification
        assertEquals(listOf<TaskResult>(TaskResult.TaskCancelled), results)
        assertNull(notifications.getNotification(7))
        assertNull(crash)
    }
}
