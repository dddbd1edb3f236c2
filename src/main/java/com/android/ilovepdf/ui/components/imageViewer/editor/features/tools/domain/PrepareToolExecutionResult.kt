/*
 * Outcome of preparing a tool launch: either a payload with the temporary input path, which is
 * null when the original file is passed unchanged, or the caught failure.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.domain

import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.model.ToolLaunchPayload

sealed interface PrepareToolExecutionResult {
    data class Success(
        val payload: ToolLaunchPayload,
        val temporaryInputPath: String?,
    ) : PrepareToolExecutionResult

    data class Error(val throwable: Throwable) : PrepareToolExecutionResult
}
