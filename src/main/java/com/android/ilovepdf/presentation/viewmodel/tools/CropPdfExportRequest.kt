/*
 * Writes a cropped copy of the current PDF into a temporary directory and describes how to export
 * it. It returns null when the tool check fails. Otherwise the crop is written with progress sent
 * to the state flow and checked to be non-empty. The output folder defaults to the source PDF's
 * own folder.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import java.io.File

internal suspend fun CropPdfViewModelImpl.buildExportRequest(
    requiredTool: Tools,
    tempDirectory: File,
    current: CropPdfViewModel.ViewState,
    pageCrops: Map<Int, CropPdfPageBox>,
    target: ToolExportTarget,
): ToolExportRequest? {
    if (!canExecuteTool(requiredTool, true)) {
        return null
    }
    // mkdirs returns false when the folder already exists, so the isDirectory check keeps a reused
    // folder from failing.
    check(tempDirectory.mkdirs() || tempDirectory.isDirectory) { "Unable to create temporary export directory" }
    val exportFile = File(tempDirectory, "cropped.pdf")

    cropPdfManager.cropPdf(
        inputPath = current.inputPath,
        outputPath = exportFile.absolutePath,
        pageCrops = pageCrops,
        password = currentPassword,
    ) { progress ->
        _stateFlow.value = _stateFlow.value.copy(progress = progress)
    }
    check(exportFile.isFile && exportFile.length() > 0L)

    // For example, an input named doc.pdf gives the base name doc.
    val sourceFile = File(current.inputPath).canonicalFile

    return ToolExportRequest(
        sourcePath = exportFile.absolutePath,
        outputDirectoryPath = current.exportOutputDirectoryPath
            ?: checkNotNull(sourceFile.parentFile?.absolutePath) {
                "Unable to locate the source PDF folder"
            },
        outputBaseName = sourceFile.nameWithoutExtension,
        target = target,
        temporaryDirectoryPath = tempDirectory.absolutePath,
        pageCount = current.pages.size,
        password = currentPassword,
    )
}
