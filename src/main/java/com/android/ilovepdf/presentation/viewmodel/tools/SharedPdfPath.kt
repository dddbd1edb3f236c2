/*
 * Crops the current input PDF into a temporary directory, mirrors crop progress into the view
 * state and returns the output file's absolute path.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import java.io.File

private suspend fun CropPdfViewModelImpl.sharedPdfPath(
    tempDirectory: File,
    current: CropPdfViewModel.ViewState,
    pageCrops: Map<Int, CropPdfPageBox>,
): String {
    // mkdirs returns false when the directory already exists, so isDirectory lets a reused
    // directory pass.
    check(tempDirectory.mkdirs() || tempDirectory.isDirectory) {
        "Unable to create temporary share directory"
    }
    val input = File(current.inputPath)
    val output =
        File(tempDirectory, "${input.nameWithoutExtension}_cropped.pdf")
    cropPdfManager.cropPdf(
        inputPath = current.inputPath,
        outputPath = output.absolutePath,
        pageCrops = pageCrops,
        password = currentPassword,
        false,
    ) { progress ->
        _stateFlow.value =
            _stateFlow.value.copy(
                progress = progress,
            )
    }
    // Throws IllegalStateException if cropping left no file or only an empty one.
    check(output.isFile && output.length() > 0L) {
        "Crop processing did not produce a shareable PDF"
    }
    return output.absolutePath
}
