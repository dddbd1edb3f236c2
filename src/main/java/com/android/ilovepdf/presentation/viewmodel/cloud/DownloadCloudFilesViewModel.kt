/*
 * Defines the contract for downloading a list of cloud files. Callers start a download with
 * downloadFiles, may stop it with cancelDownload, and watch a single ViewState through
 * stateLiveData.
 */
package com.android.ilovepdf.presentation.viewmodel.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.solsatro.ilovepdfsdk.params.CloudFileData

abstract class DownloadCloudFilesViewModel : ViewModel() {

    /**
     * Built with no arguments, ViewState has zero progress, no current name, an empty path map, an
     * empty error list and all three flags false.
     */
    data class ViewState(
        val progress: Int = 0,
        val currentDownloadingName: String? = null,
        val downloadedPaths: Map<String, String> = emptyMap(),
        val filesWithDownloadError: List<String> = emptyList(),
        val finishedWithErrors: Boolean = false,
        val finished: Boolean = false,
        val errorDownloadingAllFiles: Boolean = false,
    )

    abstract val stateLiveData: LiveData<ViewState>

    abstract fun downloadFiles(files: List<CloudFileData>, downloadPath: String? = null)

    abstract fun cancelDownload()
}
