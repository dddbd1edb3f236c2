/*
 * Runs cloud "save as copy" uploads as a foreground service. Each start command that carries
 * upload parameters becomes a coroutine job on the IO dispatcher, keyed by a fresh random id. The
 * job works through the local paths one at a time and calls the copy use case for each. After
 * every change it replaces the job's status snapshot and broadcasts it after a 300 ms delay. The
 * two concurrent maps share that id as their key. When a job ends, both entries are removed, and
 * the service stops itself once no job is left.
 */
package com.android.ilovepdf.service.cloud

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcelable
import com.android.common.models.Result
import com.android.domain.usecases.cloud.SaveCloudFileAsCopyUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.utils.getCloudType
import com.android.ilovepdf.service.cloud.CloudActionsParams.CloudUploadStatus
import com.android.ilovepdf.service.cloud.CloudActionsParams.UploadItem
import com.android.ilovepdf.service.cloud.CloudActionsParams.UploadStatus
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

/**
 * Acts as its own CoroutineScope, so launch runs on Dispatchers.IO with no parent job. Koin
 * supplies the use case through inject.
 */
class SaveCloudFileAsCopyService : Service(), CoroutineScope, KoinComponent {

    private val notificationHelper by lazy { CloudNotificationHelper(this) }
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Launched jobs by upload id; each job removes its own entry when it finishes.
     */
    private val runningJobs = ConcurrentHashMap<String, Job>()
    /**
     * Latest status per upload id; every update stores a new copy instead of mutating the previous
     * one.
     */
    private val status = ConcurrentHashMap<String, CloudUploadStatus>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Goes foreground on every start command, before the command is read.
        startForeground(
            47,
            notificationHelper.getNotification(null, getString(R.string.service_uploading_to_cloud))
        )
        intent?.extras?.let {
            // The extra is read as a Parcelable and cast, matching how getIntent stores it. A
            // CancelUpload command is accepted but changes nothing.
            when (val uploadFileCommand = it.getParcelable<Parcelable>(SERVICE_COMMAND) as UploadFileToCloudCommand) {
                is UploadFileToCloudCommand.UploadParams -> addUpload(uploadFileCommand)
                is UploadFileToCloudCommand.CancelUpload -> {}
            }
        }
        // The system does not recreate the service after killing it, so uploads that were running
        // are not resumed.
        return START_NOT_STICKY
    }

    private fun addUpload(uploadParams: UploadFileToCloudCommand.UploadParams) {
        // Each upload request gets its own random id, so separate requests keep separate status
        // entries.
        val id = UUID.randomUUID().toString()
        stopRunningJob(id)
        addUploadJob(id, uploadParams)
    }


    private fun addUploadJob(id: String, uploadParams: UploadFileToCloudCommand.UploadParams) {
        // Every path starts as WAITING; for example, two paths give two WAITING items.
        status[id] =
            CloudUploadStatus(id, uploadParams.localPaths.map { UploadItem(it, UploadStatus.WAITING) })
        val job = launch {
            handleUpload(id, uploadParams)
        }
        runningJobs[id] = job
    }

    private suspend fun handleUpload(id: String, uploadParams: UploadFileToCloudCommand.UploadParams) {
        // Sends the all-WAITING snapshot before any file is processed.
        broadcastAction(status[id])
        // Files are uploaded one after another inside the job, and a Result.Error for one file
        // does not stop the rest. isCopyingFromId must be non-null, or the !! throws.
        uploadParams.localPaths.forEach { filePath ->
            uploadFile(
                jobId = id,
                parentPathId = uploadParams.pathId,
                localPath = filePath,
                cloudType = uploadParams.type,
                fileName = File(filePath).name,
                ownerId = uploadParams.ownerId,
                copiedFileId = uploadParams.isCopyingFromId!!
            )
        }
        // Marks the whole upload finished and broadcasts it before the entries are dropped, so
        // receivers see the completed state last.
        status[id] = status[id]!!.copy(_completed = true)
        broadcastAction(status[id])
        removeFromRunningJobs(id)
    }

    private suspend fun uploadFile(
        jobId: String,
        parentPathId: String?,
        localPath: String,
        cloudType: CloudTypeModel,
        fileName: String,
        ownerId: String,
        copiedFileId: String
    ) {
        notifyStatus(jobId, localPath, UploadStatus.UPLOADING)
        // On error only the exception is attached, so that item keeps UPLOADING as its status.
        when (val uploadFileResult = getUploadResult(parentPathId, localPath, cloudType, fileName, ownerId, copiedFileId)) {
            is Result.Error -> notifyError(jobId, localPath, uploadFileResult.exception)
            is Result.Success -> notifySuccess(jobId, localPath)
        }
    }

    private suspend fun notifySuccess(jobId: String, path: String) {
        notifyStatus(jobId, path, UploadStatus.UPLOADED)
    }

    private suspend fun getUploadResult(
        cloudPathId: String?,
        localPath: String,
        cloudType: CloudTypeModel,
        fileName: String,
        ownerId: String,
        copiedFileId: String
    ): Result<Unit> {
        // The use case is resolved from Koin on each call through a local delegate.
        val saveCloudFileAsCopyUseCase: SaveCloudFileAsCopyUseCase by inject()
        return saveCloudFileAsCopyUseCase.execute(
            SaveCloudFileAsCopyUseCase.Params(
                cloudPathId,
                localPath,
                getCloudType(cloudType),
                fileName,
                ownerId,
                copiedFileId
            )
        )
    }

    private fun removeFromRunningJobs(id: String) {
        safeExecution { runningJobs.remove(id) }
        safeExecution { status.remove(id) }
        // Only the last job to finish stops the service; any other running upload keeps it alive.
        if (runningJobs.isEmpty())
            stopService()
    }

    private fun stopService() {
        // Removes the foreground notification before stopping.
        stopForeground(true)
        stopSelf()
    }

    private fun stopRunningJob(id: String) {
        safeExecution { runningJobs[id]?.cancel() }
    }

    private suspend fun broadcastAction(param: CloudActionsParams?) {
        // Every broadcast waits 300 ms first, even when param is null, which also spaces out
        // consecutive status updates.
        delay(300)
        param ?: return
        sendBroadcast(CloudActionsReceiver.getIntent(this, param))
    }

    private suspend fun notifyStatus(jobId: String, path: String, newUploadStatus: UploadStatus) {
        // Does nothing and sends nothing if the job's status has already been removed.
        status[jobId]?.let {
            // Matches items by path, so duplicate paths all change. For example, [a.pdf WAITING,
            // b.pdf WAITING] updated for a.pdf with UPLOADED gives [a.pdf UPLOADED, b.pdf
            // WAITING].
            status[jobId] = it.copy(items = it.items.map { item ->
                if (item.path == path) item.copy(status = newUploadStatus)
                else item.copy()
            })
            broadcastAction(status[jobId])
        }
    }

    private suspend fun notifyError(jobId: String, path: String, exception: Exception) {
        status[jobId]?.let {
            status[jobId] = it.copy(items = it.items.map { item ->
                if (item.path == path) item.copy(exception = exception)
                else item.copy()
            })
            broadcastAction(status[jobId])
        }
    }

    companion object {

        /**
         * Builds the start intent; the command goes in as an extra that onStartCommand reads back
         * as a Parcelable.
         */
        fun getIntent(context: Context, command: UploadFileToCloudCommand): Intent =
            Intent(context, SaveCloudFileAsCopyService::class.java).apply {
                putExtra(SERVICE_COMMAND, command)
            }

        private const val SERVICE_COMMAND = "SERVICE_COMMAND"
        private const val NOTIFICATION_ID = 466
    }
}
