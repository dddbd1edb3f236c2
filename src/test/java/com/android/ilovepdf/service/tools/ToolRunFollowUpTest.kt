/*
 * Exercises two ends of a tool run with the Application's Koin. The first test starts
 * ForegroundToolExecutionService with a Merge task whose licence check is refused. The second
 * checks ToolExecutionViewModel's bookkeeping after a Compress run in which one file failed.
 * ProgramServers are started once for the class, so limit requests reach local servers. Results
 * are read from recorded broadcasts, from LiveData polled with await, and from RecentToolsFetcher
 * and ProcessBadgeManager.
 */
package com.android.ilovepdf.service.tools

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.LiveData
import com.android.common.file_manager.FileId
import com.android.common.models.ProcessBadge
import com.android.domain.ProcessBadgeManager
import com.android.domain.usecases.landing.RecentToolsFetcher
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.ToolExecutionViewModel
import com.android.ilovepdf.presentation.viewmodel.ToolExecutionViewModel.Actions
import com.android.ilovepdf.presentation.viewmodel.ToolLimitsResult
import com.android.ilovepdf.service.FeedbackTypeVisibility
import com.android.ilovepdf.service.FeedbackTypeVisibilityBroadcastReceiver
import com.android.ilovepdf.stubs.server.ProgramServers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Queued background execution (ForegroundToolExecutionService) and what follows a run (ToolExecutionViewModelImpl's
 * error count, free-use sheet and processed badge), with the Application's Koin and the REST API stand-in for limits.
 */
@RunWith(RobolectricTestRunner::class)
class ToolRunFollowUpTest {
    /**
     * Runs once before any test of the class and is not stopped here.
     */
    companion object { @BeforeClass @JvmStatic fun servers() = ProgramServers.start() }

    @After fun tearDown() { stopKoin() }

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The name and nameWithoutExtension come from the path: "/in/a.pdf" gives "a.pdf" and "a".
     */
    private fun model(path: String) = FileModel(
        name = path.substringAfterLast('/'), type = FileType.DOC, path = path, extension = "pdf", creationDate = 0L,
        size = 10L, totalFiles = 0, isFavorite = false, nameWithoutExtension = path.substringAfterLast('/').removeSuffix(".pdf")
    )

    /**
     * Runs up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 seconds in all,
     * and returns the current value once it passes accept; a value replaced between two rounds is
     * never seen.
     */
    private fun <T> LiveData<T>.await(accept: (T) -> Boolean = { true }): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.takeIf(accept)?.let { return it }
            Thread.sleep(50)
        }
        error("no value came")
    }

    @Test
    fun aQueuedRunStopsAtTheLicenceAndBroadcastsAnError() {
        val params = runBlocking { GlobalContext.get().get<ToolManager>().getDefaultParams(Tools.Merge, listOf(model("/a.pdf"), model("/b.pdf"))) }
        val intent = ForegroundToolExecutionService.getIntent(
            context, Tools.Merge, params, FeedbackTypeVisibility.ToolTaskFeedback(isVisible = true), showBadge = true, from = "scanner"
        )
        // create and startCommand run the service the way the system runs a started service.
        Robolectric.buildService(ForegroundToolExecutionService::class.java, intent).create().startCommand(0, 1)

        val broadcasts = shadowOf(context).broadcastIntents
        // Waits up to 200 × 50 ms for the TASK_ACTIONS broadcast without failing on timeout; the
        // single lookup below fails instead.
        repeat(200) { if (broadcasts.none { it.action == ToolTaskReceiver.TASK_ACTIONS }) Thread.sleep(50) }
        // the feedback visibility goes out first, then the licence refusal comes back as an error
        assertEquals(FeedbackTypeVisibilityBroadcastReceiver.getIntent(context, FeedbackTypeVisibility.ToolTaskFeedback(true)).action, broadcasts.first().action)
        val received = mutableListOf<ToolTaskAction>()
        // The recorded intent is handed straight to a new receiver to find out which action it
        // carries.
        ToolTaskReceiver().apply { setOnReceiverAction { received += it } }
            .onReceive(context, broadcasts.single { it.action == ToolTaskReceiver.TASK_ACTIONS })
        assertEquals(listOf<ToolTaskAction>(ToolTaskAction.OnError), received)
        // the tool still counts as recently used
        assertEquals(listOf("merge"), runBlocking(Dispatchers.IO) { GlobalContext.get().get<RecentToolsFetcher>().getRecentTools() })
    }

    @Test
    fun aRunWithOneFailedFileReportsTheCount_offersPremiumAndBadgesTheResult() {
        val vm = GlobalContext.get().get<ToolExecutionViewModel>()
        vm.checkToolLimits(Tools.Compress, listOf(model("/in/a.pdf"), model("/in/b.pdf")))
        // Two files for a fresh guest are within the limits.
        assertEquals(ToolLimitsResult.CanExecute, vm.limitCheckerLiveData.await())

        // One of the two files failed, so the finished alert carries a count of 1.
        vm.onSingleFileError("/in/b.pdf")
        vm.onTaskFinished()
        // Filtering by type skips other actions that may be in actionsLiveData when it is polled.
        assertEquals(Actions.ShowFinishedWithErrorAlert(1), vm.actionsLiveData.await { it is Actions.ShowFinishedWithErrorAlert })
        // a guest has 5 free uses on the REST API stand-in; this was the first
        assertEquals(Actions.ShowPremiumBottomSheet(5, 1, false), vm.actionsLiveData.await { it is Actions.ShowPremiumBottomSheet })

        // The saved path gets a processed badge, and for Compress the badge type is OPTIMIZE.
        vm.savePathToHighlight("/out/a_compressed.pdf")
        // The badge is looked up by the FileId of the same local path.
        val badge = GlobalContext.get().get<ProcessBadgeManager>().getFileBadge(FileId.fromLocalPath("/out/a_compressed.pdf"))
        assertEquals(ProcessBadge.Type.OPTIMIZE, badge!!.type)
    }
}
