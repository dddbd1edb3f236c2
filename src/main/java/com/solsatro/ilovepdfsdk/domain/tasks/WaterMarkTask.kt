/*
 * Runs a watermark job for Tool.WATERMARK and adds an upload step when the params select image
 * mode. After the user's files are uploaded, onAllFilesUploaded checks the mode. Text mode falls
 * through to Task's own handling. Image mode uploads the single image at watermarkImagePath
 * through uploadManager. onWaterMarkUploaded then stores a reference to that image in the params
 * and calls processTask. waterMarkImageList carries the image between these steps.
 */
package com.solsatro.ilovepdfsdk.domain.tasks

import com.solsatro.ilovepdfsdk.domain.ILovePDFRepository
import com.solsatro.ilovepdfsdk.domain.usecases.Task
import com.solsatro.ilovepdfsdk.domain.utils.DownloadManager
import com.solsatro.ilovepdfsdk.domain.utils.UploadResult
import com.solsatro.ilovepdfsdk.params.File
import com.solsatro.ilovepdfsdk.params.Status
import com.solsatro.ilovepdfsdk.params.Tool
import com.solsatro.ilovepdfsdk.params.WaterMarkMode
import com.solsatro.ilovepdfsdk.params.WatermarkParams

internal class WaterMarkTask(
    repository: ILovePDFRepository,
    downloadManager: DownloadManager
) : Task(repository, downloadManager) {

    /**
     * Holds exactly one File once addWatermarkFile has run, and onWaterMarkUploaded reads its
     * server name back from index 0.
     */
    private val waterMarkImageList = mutableListOf<File>()

    override val tool: Tool get() = Tool.WATERMARK

    override suspend fun onAllFilesUploaded() {
        val isImageMode = isImageMode()
        if (isImageMode) {
            uploadWatermarkImage()
        } else {
            super.onAllFilesUploaded()
        }
    }

    private fun isImageMode(): Boolean {
        return (currentParams as WatermarkParams)._mode == WaterMarkMode.IMAGE.value
    }

    private suspend fun uploadWatermarkImage() {
        addWatermarkFile()
        val params = currentParams as WatermarkParams
        uploadManager.uploadFiles(
            currentParams.task!!,
            currentParams.serverUrl!!,
            waterMarkImageList
        ).collect { result ->
            when(result) {
                is UploadResult.FileUploaded -> {  }
                is UploadResult.AllFilesUploaded -> onWaterMarkUploaded()
                is UploadResult.Error -> postError(result.exception)
                is UploadResult.UploadProgress -> {}
            }
        }
    }

    private fun addWatermarkFile() {
        // Clearing first keeps index 0 pointing at the current image if this step runs again.
        waterMarkImageList.clear()
        waterMarkImageList.add(
            File((currentParams as WatermarkParams).watermarkImagePath!!)
        )
    }

    private suspend fun onWaterMarkUploaded() {
        currentStep = 4
        postStatus(Status.UPLOADED)
        // The watermark image is referenced by its server-side file name when processing
        (currentParams as WatermarkParams).image = waterMarkImageList[0].serverFileName
        processTask()
    }

}
