/*
 * Runs a foreground service that downloads batches of cloud files, one coroutine job per download
 * command, on the main dispatcher. Each start intent carries a parcelable command that either
 * queues a batch or cancels one by id. Each batch keeps a status entry of per-file items that move
 * from WAITING to DOWNLOADING to DOWNLOADED, and every change is broadcast. The transfer itself
 * runs on the IO dispatcher through one of three use cases. Shared counters drive a progress
 * notification, and when the last job ends the service posts a final notification and stops.
 */
package com.android.ilovepdf.service.cloud

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcelable
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.models.Result
import com.android.data.utils.FileNameUtil
import com.android.domain.usecases.cloud.DownloadCloudFileUseCase
import com.android.domain.usecases.cloud.DownloadCloudFolderUseCase
import com.android.domain.usecases.cloud.TransformAndDownloadUseCase
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.R
import com.android.ilovepdf.cloud.SharePointSiteProvider
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.service.cloud.CloudActionsParams.CloudDownloadStatus
import com.android.ilovepdf.service.cloud.CloudActionsParams.DownloadStatus
import com.android.ilovepdf.utils.CloudNotificationHelper
import com.android.ilovepdf.utils.MimeTypes
import com.solsatro.ilovepdfsdk.params.CloudFileData
import java.io.File
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class DownloadCloudFileService : Service(), CoroutineScope, KoinComponent {

    /**
     * Jobs, maps and counters are all touched on the main thread; only getDownloadResult moves to
     * IO, so no locking is used.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    private val sharePointSiteProvider: SharePointSiteProvider by inject()
    private val fileNameUtil: FileNameUtil by inject()
    private val notificationHelper: CloudNotificationHelper by lazy {
        CloudNotificationHelper(this)
    }

    /**
     * Keyed by the random job id; when the map becomes empty the service stops.
     */
    private val runningJobs = LinkedHashMap<String, Job>()
    /**
     * Entries are only added or replaced, so a finished batch's status stays readable by
     * handleDownload's final copy.
     */
    private val status = LinkedHashMap<String, CloudDownloadStatus>()

    /**
     * Accumulates across all batches while the service lives and resets only in
     * notifyEndOfProcess, e.g. batches of 3 and 2 files show "of 5".
     */
    private var numberFilesToDownload = 0
    private var downloadedFilesNumber = 0

    /**
     * Holds the path of the most recently started batch, used as the target of the final
     * notification.
     */
    private var downloadPath: String? = null
    private var downloadedWithErrors = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The foreground notification is posted on every start command, cancels included, before the
     * command is read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Progress notifications use a different id than the end-of-process one
        startForeground(
            46, notificationHelper.getNotification(
                downloadMessage = getString(R.string.downloading_to_process)
            )
        )
        // An intent without extras does nothing beyond the foreground start.
        intent?.extras?.let {
            when (val command = it.getParcelable<Parcelable>(SERVICE_COMMAND) as DownloadCloudFileCommand) {
                is DownloadCloudFileCommand.DownloadParams -> addDownload(command)
                is DownloadCloudFileCommand.CancelDownload -> onCancelDownload(command.downloadId)
            }
        }
        // If the process is killed, the system does not restart the service, so pending downloads
        // are dropped.
        return START_NOT_STICKY
    }

    private fun addDownload(downloadParams: DownloadCloudFileCommand.DownloadParams) {
        // The id is carried in every broadcast status, which is how a receiver can later name this
        // batch in a CancelDownload.
        val jobId = UUID.randomUUID().toString()
        stopRunningJob(jobId)
        addDownloadJob(jobId, downloadParams)
    }

    private fun addDownloadJob(
        jobId: String,
        downloadParams: DownloadCloudFileCommand.DownloadParams,
    ) {
        // The status entry must exist before the job starts, because handleDownload and
        // notifyStatus read it.
        status[jobId] = CloudDownloadStatus(
            jobId, downloadParams.files.map {
                CloudActionsParams.DownloadItem(it.fileName, it.fileId, DownloadStatus.WAITING)
            }
        )
        val job = launch {
            handleDownload(jobId, downloadParams)
        }

        // Dispatchers.Main posts the new coroutine, so the job is registered here before
        // handleDownload can reach removeFromRunningJobs.
        runningJobs[jobId] = job
    }

    private suspend fun handleDownload(
        jobId: String,
        downloadParams: DownloadCloudFileCommand.DownloadParams,
    ) {
        broadcastAction(status[jobId])
        // The total grows only after the first broadcast's 300 ms delay, which onCancelDownload
        // relies on.
        numberFilesToDownload += downloadParams.files.size
        downloadPath = downloadParams.downloadPath
        // Files download one after another; a failed file stays at DOWNLOADING and the loop
        // continues.
        downloadParams.files.forEach {
            downloadFile(jobId, it, downloadParams.downloadPath)
        }
        // The batch is marked completed even if some files failed.
        status[jobId] = status[jobId]!!.copy(_completed = true)
        broadcastAction(status[jobId])
        removeFromRunningJobs(jobId)
    }

    private suspend fun downloadFile(
        jobId: String,
        fileData: CloudFileData,
        savePath: String,
    ) {
        notifyStatus(jobId, fileData.fileId, DownloadStatus.DOWNLOADING)
        // An error result produces no status broadcast and no progress update.
        when (withContext(Dispatchers.IO) { getDownloadResult(fileData, savePath) }) {
            is Result.Error -> {
                downloadedWithErrors = true
            }
            is Result.Success -> {
                notifySuccess(jobId, fileData)
            }
        }
    }

    private suspend fun notifySuccess(jobId: String, fileData: CloudFileData) {
        notifyStatus(jobId, fileData.fileId, DownloadStatus.DOWNLOADED)
        downloadedFilesNumber += 1

        // Reuses the foreground id 46, so this replaces the foreground notification, e.g.
        // "Downloaded 2 of 5 files".
        notificationHelper.notify(
            46, notificationHelper.getNotification(
                downloadMessage = "Downloaded $downloadedFilesNumber of $numberFilesToDownload files",
                isLoading = true,
            )
        )
    }

    /**
     * Folders are fetched whole, Google Docs types are exported as PDF with the name's extension
     * switched, and anything else is saved as a copy under a name from fileNameUtil.
     */
    private suspend fun getDownloadResult(cloudFileModel: CloudFileData, selectedDownloadPath: String): Result<String?> = with(cloudFileModel) {
        val downloadCloudFileUseCase: DownloadCloudFileUseCase = get()
        val transformAndDownloadUseCase: TransformAndDownloadUseCase = get()
        val downloadCloudFolderUseCase: DownloadCloudFolderUseCase = get()
        if (cloudFileModel is CloudFileData.SharePoint) {
            // For SharePoint, the provider's current site is set before any use case runs.
            sharePointSiteProvider.setCurrentSite(cloudFileModel.siteId)
        }

        when {
            isFolder -> downloadCloudFolderUseCase.execute(
                fileId = getFileId(cloudFileModel),
                name = fileName,
                destPath = selectedDownloadPath
            )

            MimeTypes.isGoogleDocs(extension) ->
                transformAndDownloadUseCase.execute(
                    "application/pdf",
                    getFileId(cloudFileModel),
                    MimeTypes.getNameWithExtension(fileName, "application/pdf"),
                    selectedDownloadPath
                )

            else -> downloadCloudFileUseCase.execute(
                fileId = getFileId(cloudFileModel),
                name = fileNameUtil.getFileWithRightName(
                    File(
                        selectedDownloadPath,
                        fileName
                    ),
                    fileExtension = extension
                ).name,
                destPath = selectedDownloadPath,
                isSavingCopy = true
            )
        }
    }

    private fun removeFromRunningJobs(jobId: String) {
        safeExecution {
            runningJobs.remove(jobId)
        }

        if (runningJobs.isEmpty()) {
            // Runs only when this was the last job.
            notifyEndOfProcess()
            stopService()
        }
    }

    private fun notifyEndOfProcess() {
        // With no batch ever started, no final notification is shown and the counters are not
        // reset.
        downloadPath ?: return

        val endOfProcessMessage = getEndOfProcessMessage()
        val intent = MainActivity.getIntentToCheckProcessedFile(this, downloadPath!!, null, Tools.Annotate)

        // Uses id 462 rather than 46, so stopForeground(true), which removes the foreground
        // notification, leaves this one visible.
        notificationHelper.notify(
            NOTIFICATION_ID,
            notificationHelper.getNotification(
                downloadMessage = endOfProcessMessage,
                downloadIntent = intent
            )
        )

        numberFilesToDownload = 0
        downloadedFilesNumber = 0
    }

    /**
     * Reports success if at least one file downloaded, e.g. 1 of 5 still shows the downloaded
     * message.
     */
    private fun getEndOfProcessMessage(): String = if (downloadedFilesNumber == 0) {
        resources.getString(R.string.generic_error)
    } else {
        resources.getString(R.string.cloud_file_donwloaded)
    }

    private fun stopService() {
        stopForeground(true)
        stopSelf()
    }

    private fun stopRunningJob(jobId: String) {
        safeExecution {
            runningJobs[jobId]?.cancel()
        }
    }

    /**
     * Rebuilds the job's item list with the matching fileId changed, and every item with that id
     * if ids repeat; it returns without broadcasting if the job or its items are missing.
     */
    private suspend fun notifyStatus(jobId: String, fileId: String, newDownloadStatus: DownloadStatus) {
        this.status[jobId] = status[jobId]?.copy(
            items = status[jobId]?.items?.map {
                if (it.fileId == fileId) {
                    it.copy(status = newDownloadStatus)
                } else {
                    it.copy()
                }
            } ?: return
        ) ?: return
        broadcastAction(status[jobId])
    }

    private suspend fun broadcastAction(param: CloudActionsParams?) {
        // Every broadcast, per-file updates included, waits 300 ms first; cancelling the job
        // during the wait ends the batch there.
        delay(300)
        val status = param ?: return
        sendBroadcast(CloudActionsReceiver.getIntent(this, status))
    }

    companion object {
        private const val NOTIFICATION_ID = 462
        private const val SERVICE_COMMAND = "SERVICE_COMMAND"

        /**
         * The command is stored as a parcelable extra under SERVICE_COMMAND, the key
         * onStartCommand reads.
         */
        fun getIntent(context: Context, command: DownloadCloudFileCommand) =
            Intent(context, DownloadCloudFileService::class.java).apply {
                putExtra(SERVICE_COMMAND, command)
            }
    }

    /**
     * The owner field differs per provider, and SharePoint also carries its site id.
     */
    private fun getFileId(fileData: CloudFileData): FileId {
        return when (fileData) {
            is CloudFileData.Drive -> FileId(FileProvider.GOOGLE_DRIVE, fileData.mail, fileData.fileId)
            is CloudFileData.Dropbox -> FileId(FileProvider.DROPBOX, fileData.ownerId, fileData.fileId)
            is CloudFileData.OneDrive -> FileId(FileProvider.ONE_DRIVE, fileData.ownerId, fileData.fileId)
            is CloudFileData.SharePoint -> FileId(FileProvider.SHARE_POINT, fileData.ownerId, fileData.fileId, fileData.siteId)
        }
    }

    private fun onCancelDownload(downloadId: String) {
        val items = status[downloadId]?.items
        // While every item is WAITING, the batch has not yet added to the total. Otherwise the
        // items not DOWNLOADED are subtracted, e.g. 4 files with 1 downloaded take 3 off the
        // total.
        if (runningJobs.containsKey(downloadId) && items != null && items.any { it.status != DownloadStatus.WAITING }) {
            numberFilesToDownload -= items.count { it.status != DownloadStatus.DOWNLOADED }
        }
        stopRunningJob(downloadId)
        runningJobs.remove(downloadId)
        // Unlike removeFromRunningJobs, this stops without the final notification.
        if (runningJobs.isEmpty()) {
            stopService()
        }
    }
}
