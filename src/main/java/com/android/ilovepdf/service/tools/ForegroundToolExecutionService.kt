/*
 * Runs one document tool per start command in the background and reports its progress by
 * broadcast. A start intent built by getIntent carries the tool, its params, an optional feedback
 * type, a badge flag and an origin; onStartCommand decodes them and calls processToolTask. There a
 * producer coroutine stores the recent tool, makes sure the PDF SDK is ready and copies the tool's
 * result flow into a channel, which it then closes. A consumer coroutine reads that channel and
 * turns each result into analytics events, ToolTaskReceiver broadcasts, a use count, a badge or a
 * service stop. onDestroy cancels both coroutines and the scope.
 */
package com.android.ilovepdf.service.tools

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.android.domain.models.Badge
import com.android.domain.usecases.CreateBadgeUseCase
import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.domain.usecases.StoreRecentToolUseCase
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.service.FeedbackTypeVisibility
import com.android.ilovepdf.service.FeedbackTypeVisibilityBroadcastReceiver
import com.android.ilovepdf.utils.ParamsToString
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.getExtraParams
import com.android.ilovepdf.utils.mapFromToScreen
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

@Suppress("TooManyFunctions")
class ForegroundToolExecutionService : Service(), KoinComponent {
    private val toolManager: ToolManager by inject()
    private val context: Context by inject()
    private val increaseToolUses: IncrementToolUsesUseCase by inject()
    private val storeRecentToolUseCase: StoreRecentToolUseCase by inject()
    private val createBadgeUseCase: CreateBadgeUseCase by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val pdfSdkInitializer: PdfSdkInitializer by inject()
    /**
     * Producer coroutine of the latest start command; a new command cancels it before launching
     * the next one.
     */
    private var job: Job? = null
    /**
     * Consumer coroutine that drains the channel; it is cancelled only in onDestroy.
     */
    private var queueJob: Job? = null
    /**
     * Pause in milliseconds after each handled result.
     */
    private val processingInterval = 10L
    /**
     * Created with no capacity argument, so it is a rendezvous channel: each send waits until the
     * consumer takes the item. Each processToolTask call replaces it.
     */
    private var channel: Channel<TaskResult> = Channel()
    /**
     * Origin passed to mapFromToScreen for every analytics event. Each start command overwrites
     * it, and it falls back to "tools" when the extra is missing.
     */
    private var currentFrom: String = "tools"

    companion object {
        private const val PARAMS = "PARAMS"
        private const val TOOL = "TOOL"
        private const val FEEDBACK_TYPE = "FEEDBACK_TYPE"
        private const val SHOW_BADGE = "SHOW_BADGE"
        private const val FROM = "FROM"

        /**
         * Params and tool are turned into strings with ParamsToString, and onStartCommand decodes
         * them with stringToParams and stringToTool. The feedback extra may be null.
         */
        fun getIntent(
            context: Context,
            tool: Tools,
            params: Params,
            feedback: FeedbackTypeVisibility? = null,
            showBadge: Boolean = false,
            from: String
        ): Intent {
            val paramsString = ParamsToString.paramsToString(params)
            val toolString = ParamsToString.toolToString(tool)

            return Intent(context, ForegroundToolExecutionService::class.java).also {
                it.putExtra(PARAMS, paramsString)
                it.putExtra(TOOL, toolString)
                it.putExtra(FEEDBACK_TYPE, feedback)
                it.putExtra(SHOW_BADGE, showBadge)
                it.putExtra(FROM, from)
            }
        }
    }

    @Suppress("CyclomaticComplexMethod")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the intent or either required extra is missing, only this startId is stopped, and
        // START_NOT_STICKY keeps the system from recreating the service. A sticky restart delivers
        // a null intent and ends up here.
        if (intent == null) return rejectService(startId)
        val paramsString = intent.getStringExtra(PARAMS) ?: return rejectService(startId)
        val toolString = intent.getStringExtra(TOOL) ?: return rejectService(startId)
        currentFrom = intent.getStringExtra(FROM) ?: "tools"

        // API 33 added the typed getParcelableExtra overload; older versions need the deprecated
        // one.
        val feedbackTypeVisibility =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(FEEDBACK_TYPE, FeedbackTypeVisibility::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<FeedbackTypeVisibility>(FEEDBACK_TYPE)
            }

        val params = ParamsToString.stringToParams(paramsString)
        val tool = ParamsToString.stringToTool(toolString)
        job?.cancel() // Cancel the previous job, not the current one
        // The feedback broadcast goes out before the tool is launched.
        feedbackTypeVisibility?.let {
            val feedbackTypeBroadcast = FeedbackTypeVisibilityBroadcastReceiver.getIntent(this, it)
            sendBroadcast(feedbackTypeBroadcast)
        }

        val showBadge = intent.getBooleanExtra(SHOW_BADGE, false)
        processToolTask(tool, params, showBadge = showBadge)

        return Service.START_STICKY
    }

    private fun rejectService(startId: Int): Int {
        stopSelf(startId)
        return Service.START_NOT_STICKY
    }

    // This method processes the task and starts a coroutine to handle the task results
    private fun processToolTask(
        tool: Tools,
        params: Params,
        showBadge: Boolean
    ) {
        // A closed channel cannot be reused, so every task gets a new one. The local copy lets
        // both coroutines keep this run's channel even if a later command replaces the field.
        channel = Channel()
        val resultChannel = channel
        val scope = serviceScope

        // Process the task and send results to the queue
        job =
            scope.launch {
                withContext(Dispatchers.IO) {
                    // Save most recent tool used.
                    storeRecentToolUseCase.execute(tool.internalName)
                    // On failure, exactly one Error is sent and the channel is closed, so the
                    // consumer reports the error and its loop ends; toolManager is never called.
                    val pdfSdkResult = pdfSdkInitializer.ensureInitialized()
                    if (pdfSdkResult.isFailure) {
                        resultChannel.send(TaskResult.Error(createPdfSdkInitializationException(pdfSdkResult.exceptionOrNull())))
                        resultChannel.close()
                        return@withContext
                    }

                    val responseFlow = toolManager.executeTool(tool, params)
                    responseFlow.collect { resultChannel.send(it) }
                    // Closing the channel after the flow completes is what ends the consumer's for
                    // loop.
                    resultChannel.close()
                }
            }

        // Start processing the results from the queue in a coroutine
        queueJob =
            scope.launch {
                withContext(Dispatchers.IO) {
                    // Process the results from the queue here
                    for (result in resultChannel) {
                        handleTaskResult(tool, params, result, showBadge)

                        // Delay for processingInterval after processing each result to handle items
                        // slower
                        delay(processingInterval)
                    }
                }
            }
    }

    /**
     * A cause that is already an Exception is returned as is. A null cause or a non-Exception
     * Throwable is wrapped, so a null cause gives Exception("PDF SDK initialization failed",
     * null).
     */
    private fun createPdfSdkInitializationException(cause: Throwable?): Exception {
        return cause as? Exception ?: Exception("PDF SDK initialization failed", cause)
    }

    // Handle the task results here and broadcast their outcome
    private suspend fun handleTaskResult(
        tool: Tools,
        params: Params,
        result: TaskResult,
        showBadge: Boolean
    ) {
        // Result types not listed here are ignored.
        when (result) {
            is TaskResult.Error -> {
                onProcessError(
                    tool = tool,
                    params = params,
                    exception = result.exception
                )
            }

            is TaskResult.TaskFinished -> {
                onTaskFinished(tool, params)
            }

            is TaskResult.TaskStatus -> {
                onTaskStatus(tool = tool, params = params, status = result.status)
            }

            is TaskResult.DownloadedPath -> {
                onDownloadPathReady(result.path, showBadge = showBadge)
            }

            else -> {}
        }
    }

    private fun onTaskStatus(
        tool: Tools,
        params: Params,
        status: Status
    ) {
        // Both statuses take this path, so a STARTED followed by a PROCESSING sends two
        // ExecuteTool events and two OnStarted broadcasts.
        when (status) {
            Status.PROCESSING, Status.STARTED -> {
                onTaskStarted(tool, params)
            }

            else -> {}
        }
    }

    private fun onTaskStarted(
        tool: Tools,
        params: Params
    ) {
        analyticsTracker.trackToolEvent(
            ToolAction.ExecuteTool(
                screen = mapFromToScreen(currentFrom),
                toolName = tool.internalName,
                extraParams = getExtraParams(params)
            )
        )
        broadcastResult(ToolTaskAction.OnStarted)
    }

    private fun onProcessError(
        tool: Tools,
        params: Params,
        exception: Exception
    ) {
        // The exception message is attached to the event's extra params.
        analyticsTracker.trackToolEvent(
            ToolAction.ToolError(
                screen = mapFromToScreen(currentFrom),
                toolName = tool.internalName,
                extraParams = getExtraParams(params, exception.message)
            )
        )
        broadcastResult(ToolTaskAction.OnError)
        // stopSelf without a startId stops the service even if newer start commands were
        // delivered.
        stopSelf()
    }

    /**
     * Called from the coroutine exception handler; unlike onProcessError it only broadcasts and
     * does not stop the service.
     */
    private fun onError() {
        broadcastResult(ToolTaskAction.OnError)
    }

    private suspend fun onTaskFinished(
        tool: Tools,
        params: Params
    ) {
        // The file count is the number of input paths; three paths give numberOfFiles = 3.
        analyticsTracker.trackToolEvent(
            ToolAction.ToolProcessed(
                screen = mapFromToScreen(currentFrom),
                toolName = tool.internalName,
                extraParams = EventsExtraParams(numberOfFiles = params.filePaths.size)
            )
        )

        // Increase tool uses
        increaseToolUses.execute()

        broadcastResult(ToolTaskAction.OnFinished())
        // Stopping leads to onDestroy, which cancels the coroutines that are still running.
        stopSelf()
    }

    /**
     * The badge id is the downloaded file's path, and a badge is created only when the start
     * intent asked for it.
     */
    private suspend fun onDownloadPathReady(path: String, showBadge: Boolean) {
        if (showBadge) {
            // Notify Scanning Badge can appear
            createBadgeUseCase.execute(badgeId = path, type = Badge.Type.PDF_FROM_SCANNER)
        }
    }

    private fun broadcastResult(action: ToolTaskAction) {
        sendBroadcast(
            ToolTaskReceiver.getIntent(context = this, toolTaskAction = action)
        )
    }
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Any exception that escapes a coroutine launched in serviceScope ends up here and is reported
     * as OnError.
     */
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, _ ->
            onError()
        }

    /**
     * This property must be declared after coroutineExceptionHandler; properties initialise in
     * declaration order, so otherwise the handler would still be null when the scope is built.
     */
    private val serviceScope = CoroutineScope(Dispatchers.IO + coroutineExceptionHandler)
    /**
     * Cancelling the scope stops every coroutine launched in it, including the jobs of earlier
     * commands whose references were overwritten.
     */
    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
        queueJob?.cancel()
        serviceScope.cancel()
    }
}
