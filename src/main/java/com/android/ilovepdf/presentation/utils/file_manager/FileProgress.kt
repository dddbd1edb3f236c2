package com.android.ilovepdf.presentation.utils.file_manager

import com.android.common.models.OpenFileResult

/**
 * Per-file download state, used by getFilesAndExecuteAction; Done holds the file's path.
 */
internal sealed class FileProgress {
    data object Queued : FileProgress()

    data class Downloading(
        val phase: OpenFileResult
    ) : FileProgress()

    data class Done(
        val path: String
    ) : FileProgress()

    data class Failed(
        val error: OpenFileResult
    ) : FileProgress()
}
