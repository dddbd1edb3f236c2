/*
 * Outcome of preparing a crop input: the path to crop plus an optional temporary file path, or the
 * caught failure.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

sealed interface PrepareCropExecutionResult {
    data class Success(
        val inputPath: String,
        val temporaryInputPath: String?
    ) : PrepareCropExecutionResult

    data class Error(
        val throwable: Throwable
    ) : PrepareCropExecutionResult
}
