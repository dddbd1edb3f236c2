/*
 * A foreground Android service that takes one cloud-file update command per start intent, turns it
 * into provider-specific CloudUpdateParams and runs the upload through UpdateCloudFileUseCase on
 * the IO dispatcher. For each command it broadcasts an UPLOADING status, cancels any job already
 * tracked for the same fileId, then registers and starts a new job in runningJobs, a map keyed by
 * fileId that is guarded by locking on the map itself. When a job finishes, it shows a toast and
 * broadcasts UPLOADED or an error status. It then drops its own entry, and the service stops
 * itself once no entries remain. Callers build the start intent with getIntent.
 */
package com.android.ilovepdf.service.cloud

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcelable
import android.widget.Toast
import com.android.common.exceptions.NoPermissionsException
import com.android.common.exceptions.StorageQuotaException
import com.android.common.models.CloudUpdateParams
import com.android.common.models.Result
import com.android.domain.usecases.cloud.UpdateCloudFileUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams.UpdateStatus
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams.UpdateStatus.ERROR
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams.UpdateStatus.NO_PERMISSIONS_ERROR
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams.UpdateStatus.STORAGE_ERROR
import com.android.ilovepdf.service.cloud.CloudUploadBroadcastParams.UpdateStatus.UPLOADED
import com.android.ilovepdf.utils.CloudExceptionTextProvider
import com.android.ilovepdf.utils.CloudNotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class UpdateCloudFileService : Service(), CoroutineScope, KoinComponent {

    /**
     * Created lazily, so the helper gets the service as a Context only when onStartCommand first
     * reads its notification, after the service is attached.
     */
    private val notificationHelper by lazy { CloudNotificationHelper(this) }

    /**
     * Holds the latest job per fileId, so there is at most one entry per file because a new
     * command overwrites it. Every access locks the map, because jobs finish on IO threads while
     * commands arrive on the main thread.
     */
    private val runningJobs = mutableMapOf<String, Job>()

    /**
     * This context has no Job, so each launch creates an independent top-level job and cancelling
     * one leaves the others running.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        super.onStartCommand(intent, flags, startId)
        // Runs on every start, before the extras are read, so the service enters the foreground
        // even for an intent without a command; reusing the same id replaces the one notification.
        startForeground(
            45,
            notificationHelper.notification
        )
        intent?.extras?.let { extras ->
            val command = extras.getParcelable<Parcelable>(SERVICE_COMMAND) as UpdateCloudFileCommand
            when (command) {
                is UpdateCloudFileCommand.UpdateDriveFile -> addDriveUpdate(command)
                is UpdateCloudFileCommand.UpdateDropboxFile -> addDropboxUpdate(command)
                is UpdateCloudFileCommand.UpdateOneDriveFile -> addOneDriveUpdate(command)
                is UpdateCloudFileCommand.UpdateSharePointFile -> addSharePointUpdate(command)
            }
        }
        // If the process is killed, the system does not restart the service, so unfinished updates
        // are not retried.
        return START_NOT_STICKY
    }

    private fun addDriveUpdate(params: UpdateCloudFileCommand.UpdateDriveFile) {
        // The order matters: the old job for this file is cancelled before the new one overwrites
        // its entry, so only the newest upload for a file is tracked.
        onUploading(params.fileId)
        stopRunningJob(params.fileId)
        addUpdateJob(
            CloudUpdateParams.Drive(
                fileId = params.fileId,
                localFilePath = params.localFilePath,
                fileName = params.fileName,
                ownerId = params.ownerId
            )
        )
    }

    private fun addDropboxUpdate(params: UpdateCloudFileCommand.UpdateDropboxFile) {
        onUploading(params.fileId)
        stopRunningJob(params.fileId)
        addUpdateJob(
            CloudUpdateParams.Dropbox(
                fileId = params.fileId,
                localFilePath = params.localFilePath,
                overrideValue = params.rev,
                fileName = params.fileName,
                ownerId = params.ownerId
            )
        )
    }

    private fun addOneDriveUpdate(params: UpdateCloudFileCommand.UpdateOneDriveFile) {
        onUploading(params.fileId)
        stopRunningJob(params.fileId)
        addUpdateJob(
            CloudUpdateParams.OneDrive(
                fileId = params.fileId,
                localFilePath = params.localFilePath,
                fileName = params.fileName,
                ownerId = params.ownerId
            )
        )
    }

    private fun addSharePointUpdate(params: UpdateCloudFileCommand.UpdateSharePointFile) {
        onUploading(params.fileId)
        stopRunningJob(params.fileId)
        addUpdateJob(
            CloudUpdateParams.SharePoint(
                fileId = params.fileId,
                localFilePath = params.localFilePath,
                fileName = params.fileName,
                ownerId = params.ownerId,
                siteId = params.siteId
            )
        )
    }

    private fun stopRunningJob(fileId: String) {
        safeExecution {
            val runningJob = synchronized(runningJobs) { runningJobs[fileId] }
            runningJob?.cancel()
        }
    }

    private fun addUpdateJob(updateParams: CloudUpdateParams) {
        // LAZY start keeps the job from running until it is stored in the map; otherwise a fast
        // job could reach its ownership check before its entry exists and never remove itself.
        val job = launch(start = CoroutineStart.LAZY) {
            executeUpdate(updateParams)
        }
        synchronized(runningJobs) { runningJobs[updateParams.fileId] = job }
        job.start()
    }

    private suspend fun executeUpdate(updateParams: CloudUpdateParams) {
        // Resolved lazily through a throwaway Koin component
        val useCase = object : KoinComponent {
            val value: UpdateCloudFileUseCase by inject()
        }.value
        val result = useCase.execute(updateParams)
        when (result) {
            is Result.Error -> onUploadError(updateParams.fileId, result.exception)
            is Result.Success -> onUploadSuccess(updateParams.fileId)
        }
        // This is reached after both success and error, so the service can stop once the last job
        // ends. The entry is removed only while it still belongs to this job.
        val currentJob = currentCoroutineContext()[Job]
        synchronized(runningJobs) {
            // Example: job J1 for file "a" is replaced by J2. If J1 still gets here,
            // runningJobs["a"] is J2, so the check fails and J2's entry survives until J2 removes
            // it.
            if (runningJobs[updateParams.fileId] === currentJob) {
                removeFromRunningJobs(updateParams.fileId)
            }
        }
    }

    private fun removeFromRunningJobs(fileId: String) {
        safeExecution {
            synchronized(runningJobs) { runningJobs.remove(fileId) }
        }
        // Stops only when no other file is in flight. With jobs for "a" and "b", finishing "a"
        // leaves one entry and the service keeps running.
        if (synchronized(runningJobs) { runningJobs.isEmpty() }) {
            stopService()
        }
    }

    private fun onUploading(fileId: String) {
        val broadcastParams = CloudUploadBroadcastParams(
            fileId = fileId,
            updateStatus = CloudUploadBroadcastParams.UpdateStatus.UPLOADING
        )
        broadcastUpdate(broadcastParams)
    }

    private fun onUploadSuccess(fileId: String) {
        // Toasts must be shown on the main thread, so the toast is posted to Main and the
        // broadcast below is sent without waiting for it.
        launch(Dispatchers.Main) {
            Toast.makeText(
                this@UpdateCloudFileService,
                getString(R.string.cloud_file_updated),
                Toast.LENGTH_LONG
            ).show()
        }
        val broadcastParams = CloudUploadBroadcastParams(fileId = fileId, updateStatus = UPLOADED)
        broadcastUpdate(broadcastParams)
    }

    private fun onUploadError(fileId: String, exception: Exception) {
        launch(Dispatchers.Main) {
            Toast.makeText(
                this@UpdateCloudFileService,
                CloudExceptionTextProvider.getTextForUpdateException(
                    this@UpdateCloudFileService,
                    exception
                ),
                Toast.LENGTH_LONG
            ).show()
        }
        val broadcastParams = CloudUploadBroadcastParams(
            fileId = fileId,
            updateStatus = getUpdateErrorStatus(exception)
        )
        broadcastUpdate(broadcastParams)
    }

    private fun broadcastUpdate(broadcastParams: CloudUploadBroadcastParams) {
        sendBroadcast(CloudUploadStateReceiver.getIntent(this, broadcastParams))
    }

    private fun stopService() {
        // Removes the foreground notification before the service stops itself.
        stopForeground(true)
        stopSelf()
    }

    private fun getUpdateErrorStatus(exception: Exception): UpdateStatus {
        return when (exception) {
            is NoPermissionsException -> NO_PERMISSIONS_ERROR
            is StorageQuotaException -> STORAGE_ERROR
            else -> ERROR
        }
    }

    companion object {

        private const val SERVICE_COMMAND = "SERVICE_COMMAND"

        /**
         * Puts the command under SERVICE_COMMAND, the key onStartCommand reads it back from with
         * getParcelable.
         */
        fun getIntent(context: Context, command: UpdateCloudFileCommand): Intent {
            val intent = Intent(context, UpdateCloudFileService::class.java)
            intent.putExtra(SERVICE_COMMAND, command)
            return intent
        }
    }
}
