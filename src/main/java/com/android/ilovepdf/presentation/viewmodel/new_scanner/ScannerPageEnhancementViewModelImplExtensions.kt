/*
 * Builds image-to-PDF parameters for the scanner view model from the tool's defaults, fitting
 * pages without margins, naming and saving output in the scanner PDF directory, and returns them
 * through a reference holder; a second helper switches the large-loading flag on.
 */
package com.android.ilovepdf.presentation.viewmodel.new_scanner

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.params.ImageToPdfParams
import com.solsatro.ilovepdfsdk.params.PageSize
import com.solsatro.ilovepdfsdk.params.Params
import kotlin.jvm.internal.Ref

internal suspend fun ScannerPageEnhancementViewModelImpl.processImageToPDF(
    params: Ref.ObjectRef<Params>,
    fileModels: List<FileModel>,
    documentName: String
) {
    val imToPdfParams = toolManager.getDefaultParams(
        Tools.ImageToPdf,
        fileModels
    ) as ImageToPdfParams

    imToPdfParams.apply {
        margin = 0
        // Merging is on only with two or more files.
        mergeAfter = fileModels.size > 1
        pageSize = PageSize.FIT
        outputFilename = documentName
        downloadPath = pathsProvider.getPdfsFromScannerDirectoryPath()
    }

    params.element = imToPdfParams
}

internal fun ScannerPageEnhancementViewModelImpl.showLoadingLargeInfo() {
    _loadingLargeInfo.value = true
}
