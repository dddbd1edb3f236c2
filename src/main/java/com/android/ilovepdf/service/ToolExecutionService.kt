/*
 * Runs PDF tool tasks inside a foreground Android service, one coroutine per start request, and
 * reports each task's progress and outcome as notifications, analytics events and a stream of (id,
 * result) pairs. A caller builds the start intent with getIntent, which stores the tool and params
 * as string extras. onStartCommand decodes them, puts the service in the foreground and hands the
 * task to executeTool. Each task collects the ToolManager flow, forwards every result to
 * _taskResultFlow, redraws its own notification under the caller's id, and picks a final
 * notification from the last FinishStatus it recorded. Running jobs are kept in currentJobs, which
 * is only touched on the main thread; the service stops itself once a task ends or is cancelled
 * and the map is empty.
 */
package com.android.ilovepdf.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.android.domain.usecases.IncrementToolUsesUseCase
import com.android.domain.usecases.StoreRecentToolUseCase
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AnalyticsSender
import com.android.ilovepdf.presentation.tools.ToolManager
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.utils.NavigationPathUtils
import com.android.ilovepdf.utils.ConditionalProvider
import com.android.ilovepdf.utils.ParamsToString
import com.android.ilovepdf.utils.PdfSdkInitializer
import com.android.ilovepdf.utils.ResourceUtils
import com.android.ilovepdf.utils.getExtraParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import com.solsatro.ilovepdfsdk.exception.ProcessErrorException
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.TaskResult
import com.mobile.ilovepdfanalytics.AnalyticsTracker
import com.mobile.ilovepdfanalytics.sender.EventsExtraParams
import com.mobile.ilovepdfanalytics.sender.ToolAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ToolExecutionService : Service(), KoinComponent {
    companion object {
        /**
         * Extra keys written by getIntent and read back by onStartCommand, so both sides must use
         * the same names.
         */
        private const val PARAMS = "PARAMS"
        private const val TOOL = "TOOL"
        private const val ID = "ID"
        /**
         * Id of the one foreground notification that every task shares; each task's progress and
         * result notifications use the caller's id instead.
         */
        private const val NOTIFICATION_ID = 1234
        /**
         * CANCEL_TASK_ACTION is the action the receiver registered in onCreate filters on, and
         * CANCEL_TASK_ID is the extra that carries the task id in each notification's cancel
         * action.
         */
        const val CANCEL_TASK_ID = "CANCEL_TASK_ID"
        const val CANCEL_TASK_ACTION = "CANCEL_TASK_EXECUTION"

        /**
         * Builds the start intent; params and tool are turned into strings with ParamsToString
         * because they travel as plain string extras, and onStartCommand reverses the conversion.
         */
        fun getIntent(context: Context, id: Int, tool: Tools, params: Params): Intent {
            val stringParams = ParamsToString.paramsToString(params)
            val stringTool = ParamsToString.toolToString(tool)
            return Intent(context, ToolExecutionService::class.java).apply {
                putExtra(PARAMS, stringParams)
                putExtra(TOOL, stringTool)
                putExtra(ID, id)
            }
        }
    }

    /**
     * Outcome that a task records while collecting results; it decides the final notification, and
     * UNKNOWN remains when no terminal result set it, for example when only TaskCancelled arrives.
     */
    enum class FinishStatus {
        FINISHED, FINISHED_WITH_ERROR, NEED_PASSWORD, UNKNOWN
    }

    private val toolManager: ToolManager by inject()
    private val context: Context by inject()
    private val increaseToolUses: IncrementToolUsesUseCase by inject()
    private val storeRecentToolUseCase: StoreRecentToolUseCase by inject()
    private val analyticsSender: AnalyticsSender by inject()
    private val analyticsTracker: AnalyticsTracker by inject()

    private val pdfSdkInitializer: PdfSdkInitializer by inject()
    private val conditionalProvider: ConditionalProvider by inject()

    /**
     * Resolved through the injected Context because this initializer runs at construction, before
     * the service's own base context is attached.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The argument is the replay size, so the last 50 (id, result) pairs are replayed to any
     * collector that subscribes later, such as an observer attaching after a task has started.
     */
    private val _taskResultFlow = MutableSharedFlow<Pair<Int, TaskResult>>(50)
    /**
     * Each read of this getter wraps the flow in a new LiveData.
     */
    val taskResultLiveData: LiveData<Pair<Int, TaskResult>> get() = _taskResultFlow.asLiveData()

    /**
     * Running jobs keyed by the caller's notification id; starting a second task with an id that
     * is already present replaces that entry.
     */
    private val currentJobs = mutableMapOf<Int, Job>()
    /**
     * Cancel broadcasts received here are routed to onCancelJob with the task id.
     */
    private val intentReceiver: TaskServiceBroadcastReceiver = TaskServiceBroadcastReceiver().also {
        it.setOnCancelAction(::onCancelJob)
    }

    /**
     * Clients that bind receive a binder built around this service instance.
     */
    override fun onBind(intent: Intent): IBinder = ToolExecutionBinder(this)

    override fun onCreate() {
        super.onCreate()

        createNotificationChannel()
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out of the cancel receiver.
        ContextCompat.registerReceiver(
            this,
            intentReceiver,
            IntentFilter(CANCEL_TASK_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(intentReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or missing extras fall back to empty strings and id 0, which are still
        // passed to ParamsToString for decoding.
        val stringParams = intent?.getStringExtra(PARAMS) ?: ""
        val stringTool = intent?.getStringExtra(TOOL) ?: ""
        val notifId = intent?.getIntExtra(ID, 0) ?: 0
        val params = ParamsToString.stringToParams(stringParams)
        val tool = ParamsToString.stringToTool(stringTool)
        val notif = getGenericNotification()

        // The service has to enter the foreground soon after it is started; from Android Q onward
        // the call also declares the data-sync foreground type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NOTIFICATION_ID,
                notif,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(NOTIFICATION_ID, notif)
        }

        analyticsTracker.trackToolEvent(
            ToolAction.ExecuteTool(
                toolName = tool.internalName,
                extraParams = getExtraParams(params)
            )
        )

        executeTool(notifId, tool, params)

        // START_NOT_STICKY stops the system from recreating the service with a null intent after
        // its process is killed.
        return START_NOT_STICKY
    }

    private fun executeTool(notifId: Int, tool: Tools, params: Params) {
        // The task runs in GlobalScope on the IO dispatcher, so it is not tied to the service's
        // lifecycle; only cancellation through currentJobs stops it.
        val job = GlobalScope.launch {
            withContext(Dispatchers.IO) {
                val notification =
                    getNotificationWithProgress(notifId, tool, context.getString(R.string.starting_task), 0)
                // Posts a "starting" notification at 0% under the caller's id before any work
                // begins.
                notificationManager.notify(notifId, notification)
                var finishStatus: FinishStatus = FinishStatus.UNKNOWN
                // Default percentage for status notifications until a TaskProgress arrives: a
                // TaskStatus UPLOADING received first shows 10/100, while TaskProgress 40 followed
                // by TaskStatus PROCESSING shows 40/100.
                var progress = 10
                var path: String? = null
                var pathToHighlight: String? = null

                storeRecentToolUseCase.execute(tool.internalName)
                conditionalProvider.markConditionMet(ConditionalProvider.Condition.ToolProcessed)

                // The PDF SDK has to be ready before ToolManager runs; on failure the task reports
                // an error and never collects the tool flow.
                val pdfSdkInitializationResult = pdfSdkInitializer.ensureInitialized()
                if (pdfSdkInitializationResult.isFailure) {
                    val error = pdfSdkInitializationResult.exceptionOrNull()

                    val result = TaskResult.Error(createPdfSdkInitializationException(error))

                    // tryEmit does not suspend, and its result is ignored.
                    _taskResultFlow.tryEmit(notifId to result)
                    sendErrorReport(tool, params, result.exception)
                    finishStatus = FinishStatus.FINISHED_WITH_ERROR
                } else {
                    toolManager.executeTool(tool, params)
                        .catch {
                            _taskResultFlow.tryEmit(notifId to TaskResult.Error(Exception()))
                            showErrorNotification(notifId)
                        }
                        .collect { value ->
                            _taskResultFlow.tryEmit(notifId to value)
                            when (value) {
                                is TaskResult.DownloadedPath -> {
                                    pathToHighlight = value.path
                                    // The raw output path is kept for highlighting, while the
                                    // converted navigation path is what the finished notification
                                    // opens.
                                    path = NavigationPathUtils.getNavigationPath(value.path)
                                }

                                is TaskResult.Error -> {
                                    sendErrorReport(tool, params, value.exception)
                                    finishStatus = FinishStatus.FINISHED_WITH_ERROR
                                }

                                // Only a TaskFinished result increments the usage count and sends
                                // the success analytics.
                                TaskResult.TaskFinished -> {
                                    increaseToolUses.execute()
                                    analyticsSender.sendToolProcess(tool, "success")
                                    analyticsTracker.trackToolEvent(
                                        ToolAction.ToolProcessed(
                                            toolName = tool.internalName,
                                            extraParams = EventsExtraParams(
                                                numberOfFiles = params.filePaths.size
                                            )
                                        )
                                    )
                                    finishStatus = FinishStatus.FINISHED
                                    ILovePDFFileLogger.postLog(
                                        LogTypes.Tools,
                                        "ExecuteTool with params: $params"
                                    )
                                }

                                is TaskResult.TaskProgress -> {
                                    // Only stored here; the notification is redrawn with this
                                    // value at the next TaskStatus.
                                    progress = value.progress
                                }

                                is TaskResult.TaskStatus -> {
                                    showStatusNotification(
                                        tool,
                                        notifId,
                                        value.status,
                                        progress
                                    )
                                }

                                is TaskResult.PasswordNeeded -> {
                                    // The progress notification is removed at the end rather than
                                    // being replaced by an error one.
                                    finishStatus = FinishStatus.NEED_PASSWORD
                                }

                                TaskResult.TaskCancelled -> {
                                }

                                is TaskResult.SingleFileError -> {
                                    sendSingleFileErrorReport(
                                        tool,
                                        params,
                                        value.exception,
                                        value.code,
                                        value.path
                                    )
                                }

                                is TaskResult.SingleFileProcessed -> {
                                    sendSingleFileProcessed(
                                        tool,
                                        value.inputPath,
                                        value.outputPath,
                                        value.processedTime
                                    )
                                }
                            }
                        }
                }
                // Runs once the flow completes, whether it ends normally or through catch.
                when (finishStatus) {
                    FinishStatus.FINISHED -> showFinishedNotification(
                        notifId = notifId,
                        path = path,
                        tool = tool,
                        pathToHighlight = pathToHighlight
                    )

                    FinishStatus.FINISHED_WITH_ERROR -> showErrorNotification(notifId)
                    FinishStatus.NEED_PASSWORD -> notificationManager.cancel(notifId)
                    FinishStatus.UNKNOWN -> {}
                }
                // Removed on the main thread, after executeTool has stored the entry, and before
                // the stop check so that an empty map can let the service stop.
                withContext(Dispatchers.Main) {
                    currentJobs.remove(notifId)
                    stopExecutionService()
                }
            }
        }
        // A non-null cause means the job was cancelled or failed, so collectors receive
        // TaskCancelled for this id.
        job.invokeOnCompletion {
            if (it != null) {
                _taskResultFlow.tryEmit(notifId to TaskResult.TaskCancelled)
            }
        }
        // The entry is stored after launch; the coroutine only removes it on the main thread,
        // which cannot run before this method returns.
        currentJobs[notifId] = job
    }

    /**
     * An Exception is passed through unchanged; any other Throwable, or null, is wrapped in a new
     * Exception with it as the cause, so TaskResult.Error always receives an Exception.
     */
    private fun createPdfSdkInitializationException(error: Throwable?): Exception {
        return if (error is Exception) {
            error
        } else {
            Exception("PDF SDK initialization failed", error)
        }
    }

    private fun stopExecutionService() {
        // Only the last remaining task stops the service; stopForeground(true) also removes the
        // shared foreground notification.
        if (currentJobs.isEmpty()) {
            stopForeground(true)
            stopSelf()
        }
    }

    private fun sendErrorReport(
        tool: Tools,
        params: Params,
        exception: Exception
    ) {
        // Every error produces a ToolError event carrying the exception message, and the
        // Crashlytics and file logs below are written for every error as well.
        analyticsTracker.trackToolEvent(
            ToolAction.ToolError(
                toolName = tool.internalName,
                extraParams = getExtraParams(params, exception.message)
            )
        )

        // Processing errors also send the "error" tool-process event and a process-error event.
        if (exception is ProcessErrorException) {
            analyticsSender.sendToolProcess(tool, "error")
            analyticsSender.sendProcessError(tool)
        }
        FirebaseCrashlytics.getInstance()
            .log("Error executing tool ${tool.internalName} with params $params")
        FirebaseCrashlytics.getInstance().recordException(exception)
        ILovePDFFileLogger.postLog(
            LogTypes.Tools,
            "Error executing tool ${tool.internalName} with params $params"
        )
    }

    private fun sendSingleFileErrorReport(
        tool: Tools,
        params: Params,
        exception: Exception?,
        code: Int?,
        path: String?
    ) {
        // The exception message, error code and file path are nullable and are forwarded as they
        // are.
        analyticsTracker.trackToolEvent(
            ToolAction.SingleFileProcessError(
                toolName = tool.internalName,
                extraParams = getExtraParams(params,
                    exception = exception?.message,
                    errorCode = code,
                    fileNameException = path
                )
            )
        )
    }

    private fun sendSingleFileProcessed(
        tool: Tools,
        inputPath: String,
        outputPath: String,
        duration: Long
    ) {
        // Only the tool name is sent with this event.
        analyticsTracker.trackToolEvent(
            ToolAction.SingleFileProcessed(
                toolName = tool.internalName,
                extraParams = null
            )
        )
    }

    private fun showStatusNotification(
        tool: Tools,
        notifId: Int,
        status: Status,
        progress: Int
    ) {
        // Status values other than the four listed return without posting anything, so the
        // previous notification stays on screen.
        val notification = when (status) {
            Status.UPLOADING -> getNotificationWithProgress(
                notifId,
                tool,
                getString(R.string.uploading_task),
                progress
            )

            Status.PROCESSING -> getNotificationWithProgress(
                notifId,
                tool,
                getString(R.string.processing_task),
                progress
            )

            Status.DOWNLOADING -> getNotificationWithProgress(
                notifId,
                tool,
                getString(R.string.downloading_task),
                progress
            )

            Status.STARTED -> getNotificationWithProgress(
                notifId,
                tool,
                getString(R.string.starting_task),
                progress
            )

            else -> return
        }

        notificationManager.notify(notifId, notification)
    }

    private fun createNotificationChannel() {
        // Every builder in this class uses the "SERVICE_CHANNEL" id, so this channel must exist
        // before the first notification is posted; low importance with vibration and lights off
        // keeps progress updates quiet.
        val channel =
            NotificationChannel(
                "SERVICE_CHANNEL",
                "Tool",
                NotificationManager.IMPORTANCE_LOW
            )
        channel.enableVibration(false)
        channel.enableLights(false)
        notificationManager.createNotificationChannel(channel)
    }

    private fun getNotificationWithProgress(
        id: Int,
        tool: Tools,
        text: String,
        progress: Int
    ): Notification {
        val title = ResourceUtils.getToolTitle(this, tool)

        // The cancel broadcast carries the task id so onCancelJob knows which job to stop.
        val cancelIntent = Intent(CANCEL_TASK_ACTION).apply {
            putExtra(CANCEL_TASK_ID, id)
        }
        // Using the task id as the request code gives each task its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras; from Android S onward a mutability flag is
        // required, so FLAG_IMMUTABLE is added there.
        val pendingCancelIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                this,
                id,
                cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                this,
                id,
                cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val cancelAction = NotificationCompat.Action(
            null, getString(R.string.cancel), pendingCancelIntent
        )

        // Ongoing notification with a determinate bar out of 100 and a Cancel action.
        return NotificationCompat.Builder(applicationContext, "SERVICE_CHANNEL")
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_build)
            .setOngoing(true)
            .setProgress(
                100,
                progress,
                false
            )
            .addAction(cancelAction)
            .build()
    }

    private fun showFinishedNotification(
        notifId: Int,
        path: String?,
        pathToHighlight: String?,
        tool: Tools
    ) {
        // When no DownloadedPath result arrived, path stays null and nothing is posted here.
        if (path != null) {
            val resultIntent =
                MainActivity.getIntentToCheckProcessedFile(context, path, pathToHighlight, tool)
            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addNextIntentWithParentStack(resultIntent)
            // The back stack is built from MainActivity's declared parents, so navigating back
            // from the opened file returns into the app.
            val resultPendingIntent =
                stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            val title = getString(R.string.task_finished)
            val notification = NotificationCompat.Builder(context, "SERVICE_CHANNEL")
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(getString(R.string.go_to_file))
                .setSmallIcon(R.drawable.ic_build)
                .setOngoing(false)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(resultPendingIntent)
                .build()

            // Reusing the task id replaces that task's progress notification with this dismissable
            // one.
            notificationManager.notify(notifId, notification)
        }
    }

    private fun showErrorNotification(notifId: Int) {
        val title = getString(R.string.task_not_finished)
        // Posted under the task id, so it replaces the progress notification; it is not ongoing
        // and auto-cancels when tapped.
        val notification = NotificationCompat.Builder(context, "SERVICE_CHANNEL")
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(getString(R.string.task_error))
            .setSmallIcon(R.drawable.ic_build)
            .setOngoing(false)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        notificationManager.notify(notifId, notification)
    }

    /**
     * Minimal notification that only satisfies startForeground; each task's progress is shown in
     * its own notification.
     */
    private fun getGenericNotification(): Notification {
        val title = getString(R.string.processing_task)

        return NotificationCompat.Builder(applicationContext, "SERVICE_CHANNEL")
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_build)
            .setOngoing(true)
            .build()
    }

    /**
     * Called from the cancel receiver on the main thread. The entry is removed here because a
     * cancelled coroutine throws at its withContext(Main) step and never reaches its own removal;
     * cancel also fires invokeOnCompletion, which emits TaskCancelled.
     */
    private fun onCancelJob(id: Int) {
        try {
            currentJobs[id]?.cancel()
            currentJobs.remove(id)
            notificationManager.cancel(id)
            stopExecutionService()
        } catch (e: Exception) {
        }
    }
}
