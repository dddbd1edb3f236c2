/*
 * Downloads a batch of cloud files one after another on an IO coroutine and publishes each step as
 * an immutable ViewState snapshot through LiveData. For each file it loads the provider's module
 * and marks the file's owner account as selected. It then runs either a convert-to-PDF download or
 * a plain download and folds the result into currentState. Only the file total is set per batch:
 * currentState and the finished counter carry over between calls. The last state posted marks the
 * batch finished and says whether some or all files failed.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileProvider
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.domain.usecases.cloud.DownloadCloudFileUseCase
import com.android.domain.usecases.cloud.SetSelectedCloudAccountUseCase
import com.android.domain.usecases.cloud.TransformAndDownloadUseCase
import com.android.ilovepdf.cloud.SharePointSiteProvider
import com.android.ilovepdf.presentation.utils.ModuleUtils
import com.android.ilovepdf.utils.MimeTypes
import com.solsatro.ilovepdfsdk.params.CloudFileData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DownloadCloudFilesViewModelImpl(
    private val moduleUtils: ModuleUtils,
    private val downloadPath: String,
    private val sharePointSiteProvider: SharePointSiteProvider
) : DownloadCloudFilesViewModel() {

    private val _stateLiveData: MutableLiveData<ViewState> = MutableLiveData()
    override val stateLiveData: LiveData<ViewState>
        get() = _stateLiveData

    /**
     * Holds the latest batch so cancelDownload can stop it; a new downloadFiles call replaces the
     * reference without cancelling the earlier job.
     */
    private var currentJob: Job? = null
    private var numberFilesToDownload: Int = 0
    private var numberOfFinishedDownloads: Int = 0
    private var currentState: ViewState = ViewState()


    /**
     * A null downloadPath falls back to the constructor path and marks the download as not being a
     * saved copy.
     */
    override fun downloadFiles(files: List<CloudFileData>, downloadPath: String?) {
        currentJob = viewModelScope.launch(Dispatchers.IO) {
            numberFilesToDownload = files.size
            files.forEach { downloadFile(it, downloadPath) }
            // Runs after the loop, so the final state is posted once, after every file has been
            // tried in order.
            handleCompleteDownload()
        }
    }

    override fun cancelDownload() {
        currentJob?.cancel()
    }

    private suspend fun downloadFile(
        cloudFileModel: CloudFileData,
        selectedDownloadPath: String? = null
    ) {
        // The name is posted before downloading so observers see which file is in progress.
        currentState = currentState.copy(currentDownloadingName = cloudFileModel.fileName)
        postCurrentState()
        // The provider's modules are loaded before the Koin lookups below, which resolve this
        // provider's use cases.
        moduleUtils.loadCloudModules(getCloudType(cloudFileModel.cloudName))

        // Resolved eagerly from the Koin root scope through a throwaway component
        val setSelectedCloudAccountUseCase = object : KoinComponent {
            val value: SetSelectedCloudAccountUseCase by inject()
        }.value
        setSelectedCloudAccountUseCase.execute(
            getCloudType(cloudFileModel.cloudName),
            getOwnerId(cloudFileModel)
        )

        // An error only records the file name and never advances progress, so with one failure out
        // of 4 files progress stops at 75 until the final 100.
        when (val result = getDownloadResult(cloudFileModel, selectedDownloadPath)) {
            is Result.Error -> handleDownloadError(cloudFileModel)
            is Result.Success -> handleSuccessDownload(
                cloudFileModel.fileId,
                downloadPath = result.data
            )
        }
    }

    private suspend fun getDownloadResult(
        cloudFileModel: CloudFileData,
        selectedDownloadPath: String?
    ): Result<String> {
        val downloadCloudFileUseCase = object : KoinComponent {
            val value: DownloadCloudFileUseCase by inject()
        }.value
        val downloadAndTransformUseCase = object : KoinComponent {
            val value: TransformAndDownloadUseCase by inject()
        }.value
        if (cloudFileModel is CloudFileData.SharePoint) {
            sharePointSiteProvider.setCurrentSite(cloudFileModel.siteId)
        }
        // Google Docs types are converted and saved as PDF, and their name is given the PDF
        // extension.
        return if (MimeTypes.isGoogleDocs(cloudFileModel.extension)) {
            downloadAndTransformUseCase.execute(
                "application/pdf",
                getFileId(cloudFileModel),
                MimeTypes.getNameWithExtension(cloudFileModel.fileName, "application/pdf"),
                selectedDownloadPath ?: downloadPath
            )
        } else {
            var fileName = cloudFileModel.fileName
            // For example, "report" with extension "pdf" becomes "report.pdf", while "Report.PDF"
            // is kept as is. A null extension matches the empty suffix, so the name is left
            // unchanged.
            if (!fileName.endsWith(cloudFileModel.extension ?: "", ignoreCase = true)) {
                fileName += ".${cloudFileModel.extension ?: ""}"
            }
            downloadCloudFileUseCase.execute(
                fileId = getFileId(cloudFileModel),
                name = fileName,
                destPath = selectedDownloadPath ?: downloadPath,
                isSavingCopy = selectedDownloadPath != null
            )
        }
    }

    private fun handleSuccessDownload(fileId: String, downloadPath: String) {
        numberOfFinishedDownloads++
        val downloadedPaths = mutableMapOf<String, String>().apply {
            putAll(currentState.downloadedPaths)
            put(fileId, downloadPath)
        }
        val progress = getCompletePercentage()
        currentState = currentState.copy(
            progress = progress,
            downloadedPaths = downloadedPaths
        )
        postCurrentState()
    }

    private fun handleDownloadError(cloudFileModel: CloudFileData) {
        val updatedFilesWithError = ArrayList<String>().apply {
            addAll(currentState.filesWithDownloadError + cloudFileModel.fileName)
        }
        currentState = currentState.copy(filesWithDownloadError = updatedFilesWithError)
        postCurrentState()
    }

    private fun postCurrentState() {
        _stateLiveData.postValue(currentState)
    }

    /**
     * Progress comes from integer truncation of the share of finished files, for example 3 of 4
     * gives 75 and 1 of 3 gives 33. It is reached only after a success, so the total is at least 1
     * here.
     */
    private fun getCompletePercentage() =
        ((numberOfFinishedDownloads.toFloat() / numberFilesToDownload.toFloat()) * 100f).toInt()

    /**
     * errorDownloadingAllFiles compares the error count with the total. For an empty list both are
     * 0, so the flag is true.
     */
    private fun handleCompleteDownload() {
        currentState = currentState.copy(
            progress = 100,
            currentDownloadingName = null,
            finishedWithErrors = currentState.filesWithDownloadError.isNotEmpty(),
            finished = true,
            errorDownloadingAllFiles = (currentState.filesWithDownloadError.size == numberFilesToDownload)
        )
        postCurrentState()
    }

    /**
     * Any other name throws, which ends the batch coroutine before the remaining files and the
     * completion state.
     */
    private fun getCloudType(cloudName: String) = when (cloudName) {
        "dropbox" -> CloudType.Dropbox
        "drive" -> CloudType.Drive
        "oneDrive" -> CloudType.OneDrive
        "sharePoint" -> CloudType.SharePoint
        else -> throw Exception("Cloud not supported")
    }

    /**
     * The value used as owner id depends on the provider: a mail address for Drive and the token
     * for Dropbox.
     */
    private fun getOwnerId(cloudFileData: CloudFileData) = when (cloudFileData) {
        is CloudFileData.Drive -> cloudFileData.mail
        is CloudFileData.Dropbox -> cloudFileData.dropboxToken
        is CloudFileData.OneDrive -> cloudFileData.ownerId
        is CloudFileData.SharePoint -> cloudFileData.ownerId
    }

    /**
     * Only the SharePoint id also carries the site id, matching the site set on
     * sharePointSiteProvider before downloading.
     */
    private fun getFileId(fileMode: CloudFileData) = when (fileMode) {
        is CloudFileData.Drive -> FileId(
            FileProvider.GOOGLE_DRIVE,
            fileMode.ownerId,
            fileMode.fileId
        )
        is CloudFileData.Dropbox -> FileId(
            FileProvider.DROPBOX,
            fileMode.ownerId,
            fileMode.fileId
        )
        is CloudFileData.OneDrive -> FileId(
            FileProvider.ONE_DRIVE,
            fileMode.ownerId,
            fileMode.fileId
        )
        is CloudFileData.SharePoint -> FileId(
            FileProvider.SHARE_POINT,
            fileMode.ownerId,
            fileMode.fileId,
            fileMode.siteId
        )
    }
}
