/*
 * Runs cloud uploads as a foreground service that acts on commands carried in start intents. An
 * upload command builds a queue of local paths under a random id and launches a coroutine on the
 * IO dispatcher. A cancel command cancels that coroutine and drops its state. Each upload's
 * progress is a status snapshot in a concurrent map; every change replaces the snapshot and
 * broadcasts it through CloudActionsReceiver. When no upload jobs remain, the service stops
 * itself.
 */
package com.android.ilovepdf.service.cloud

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcelable
import com.android.common.models.Result
import com.android.domain.usecases.cloud.UploadFileToCloudUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.utils.getCloudType
import com.android.ilovepdf.service.cloud.CloudActionsParams.CloudUploadStatus
import com.android.ilovepdf.service.cloud.CloudActionsParams.UploadStatus
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand.CancelUpload
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand.UploadParams
import com.android.ilovepdf.ui.model.CloudTypeModel
import com.android.ilovepdf.utils.CloudNotificationHelper
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class UploadFileToCloudService : Service(), CoroutineScope, KoinComponent {

    /**
     * The context holds only Dispatchers.IO and no Job, so launched coroutines have no shared
     * parent; each one is cancelled individually through runningJobs.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.IO

    private val notificationHelper by lazy { CloudNotificationHelper(this) }

    /**
     * Both maps are keyed by upload id and are changed from the main thread in onStartCommand and
     * from IO coroutines, hence the concurrent maps.
     */
    private val runningJobs = ConcurrentHashMap<String, Job>()
    private val status = ConcurrentHashMap<String, CloudUploadStatus>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val content = getString(R.string.service_uploading_to_cloud)
        // Every command, including a cancel, puts the service in the foreground before acting, and
        // all uploads share this single notification.
        startForeground(47, notificationHelper.getNotification(content = content))
        // A null intent or missing extras queues nothing; the extra must hold an
        // UploadFileToCloudCommand.
        intent?.extras?.let { extras ->
            (extras.getParcelable<Parcelable>(SERVICE_COMMAND) as UploadFileToCloudCommand).run {
                when (this) {
                    is UploadParams -> {
                        addUpload(uploadParams = this)
                    }
                    is CancelUpload -> {
                        onCancelUploadReceived(uploadId = this.uploadId)
                    }
                }
            }
        }
        // If the system kills the service it is not recreated, so unfinished uploads are not
        // resumed.
        return START_NOT_STICKY
    }

    private fun addUpload(uploadParams: UploadParams) {
        // A fresh id per command means two commands with the same paths run as separate,
        // independent jobs.
        val uploadId = UUID.randomUUID().toString()
        stopRunningJob(uploadId)
        addUploadJob(uploadId, uploadParams)
    }

    private fun addUploadJob(
        uploadId: String, uploadParams: UploadParams
    ) {
        // One WAITING item per path, in the given order; duplicate paths give duplicate items,
        // which later status updates change together because items are matched by path.
        val queue = uploadParams.localPaths.map { path ->
            CloudActionsParams.UploadItem(
                path = path,
                status = CloudActionsParams.UploadStatus.WAITING
            )
        }
        // The snapshot is stored before the launch so that the first broadcast in handleUpload
        // finds it.
        status[uploadId] = CloudUploadStatus(
            id = uploadId,

            items = queue
        )

        val job = launch {
            handleUpload(uploadId, uploadParams)
        }

        runningJobs[uploadId] = job
    }

    private suspend fun handleUpload(
        uploadId: String, uploadParams: UploadParams
    ) {
        // The first broadcast announces the queue with every item still WAITING.
        broadcastAction(status[uploadId])
        // Files upload one at a time, each call suspending until the use case returns, and an
        // error on one file does not stop the rest.
        uploadParams.localPaths.forEach { path ->
            uploadFile(
                uploadId = uploadId,
                parentPathId = uploadParams.pathId,
                localPath = path,
                cloudType = uploadParams.type,
                fileName = File(path).name,
                ownerId = uploadParams.ownerId,
            )
        }
        // For paths [a, b] the broadcasts are: queue, a UPLOADING, a UPLOADED, b UPLOADING, b
        // UPLOADED, completed, which is six broadcasts and at least 1.8 s spent in delays.
        status[uploadId]?.let { status.replace(uploadId, it.copy(_completed = true)) }
        broadcastAction(status[uploadId])
        // The final broadcast has to come first, because this call deletes the status snapshot.
        removeFromRunningJobs(uploadId)
    }

    private suspend fun uploadFile(
        uploadId: String,
        parentPathId: String?,
        localPath: String,
        cloudType: CloudTypeModel,
        fileName: String,
        ownerId: String,
    ) {
        notifyStatus(uploadId, localPath, UploadStatus.UPLOADING)
        val result = getUploadResult(
            cloudPathId = parentPathId,
            localPath = localPath,
            cloudType = cloudType,
            fileName = fileName,
            ownerId = ownerId,
        )
        // On error the exception is attached to the file's item; on success the item moves to
        // UPLOADED.
        when (result) {
            is Result.Error -> {
                notifyError(uploadId, localPath, result.exception)
            }
            is Result.Success -> {
                notifySuccess(uploadId, localPath)
            }
        }
    }

    private suspend fun notifySuccess(
        uploadId: String, localPath: String,
    ) {
        notifyStatus(uploadId, localPath, UploadStatus.UPLOADED)
    }

    private suspend fun getUploadResult(
        cloudPathId: String?,
        localPath: String,
        cloudType: CloudTypeModel,
        fileName: String,
        ownerId: String
    ): Result<Unit> {
        // The use case is resolved through Koin on each call.
        val uploadFileToCloudUseCase: UploadFileToCloudUseCase by inject()
        return uploadFileToCloudUseCase.execute(
            UploadFileToCloudUseCase.Params(
                parentId = cloudPathId,
                path = localPath,
                type = getCloudType(cloudType),
                fileName = fileName,
                ownerId = ownerId,
            )
        )
    }

    private fun removeFromRunningJobs(uploadId: String) {
        safeExecution { runningJobs.remove(uploadId) }
        safeExecution { status.remove(uploadId) }
        // The service keeps running as long as any other upload job is still registered.
        val areJobsFinished = runningJobs.isEmpty()
        if (areJobsFinished) stopService()
    }

    private fun stopService() {
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        stopSelf()
    }

    private fun stopRunningJob(uploadId: String) {
        // Cancellation is cooperative, so the coroutine stops at its next suspension point, such
        // as the delay in broadcastAction or a suspending use-case call.
        safeExecution { runningJobs[uploadId]?.cancel() }
    }

    private suspend fun broadcastAction(param: CloudActionsParams?) {
        // Short pause before every status broadcast
        delay(300)
        // After a cancel the snapshot is gone, so nothing is sent, but the delay has already
        // elapsed.
        param ?: return
        sendBroadcast(CloudActionsReceiver.getIntent(this, param))
    }

    private suspend fun notifyStatus(uploadId: String, path: String, newUploadStatus: UploadStatus) {
        // Returns silently if the upload was cancelled and its state removed.
        val currentStatus = status[uploadId] ?: return

        val updatedQueue = currentStatus.items.map { current ->
            when (current.path) {
                path -> {
                    current.copy(status = newUploadStatus)
                }
                else -> {
                    current.copy()
                }
            }
        }
        // replace writes only while the key exists, so a cancel that removed the entry is not
        // undone by a late update.
        status.replace(uploadId, currentStatus.copy(items = updatedQueue))
        broadcastAction(status[uploadId])
    }

    private suspend fun notifyError(uploadId: String, path: String, exception: Exception) {
        // Works like notifyStatus, except that it sets the matching item's exception and leaves
        // its status unchanged.
        val currentStatus = status[uploadId] ?: return

        val updatedQueue = currentStatus.items.map { current ->
            when (current.path) {
                path -> {
                    current.copy(exception = exception)
                }
                else -> {
                    current.copy()
                }
            }
        }
        status.replace(uploadId, currentStatus.copy(items = updatedQueue))
        broadcastAction(status[uploadId])
    }

    /**
     * An unknown id cancels nothing, but the service still stops if no jobs are registered.
     */
    private fun onCancelUploadReceived(uploadId: String) {
        stopRunningJob(uploadId)
        runningJobs.remove(uploadId)
        status.remove(uploadId)
        val areJobsFinished = runningJobs.isEmpty()
        if (areJobsFinished) stopService()
    }

    companion object {
        private const val NOTIFICATION_ID = 466
        private const val SERVICE_COMMAND = "SERVICE_COMMAND"

        /**
         * Builds the intent that callers use to start the service with either an upload or a
         * cancel command.
         */
        fun getIntent(
            context: Context,
            command: UploadFileToCloudCommand,
        ): Intent {
            return Intent(
                context, UploadFileToCloudService::class.java
            ).putExtra(SERVICE_COMMAND, command)
        }
    }
}
