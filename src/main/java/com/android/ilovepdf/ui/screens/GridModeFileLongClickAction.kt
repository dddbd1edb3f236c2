package com.android.ilovepdf.ui.screens

import androidx.compose.runtime.State
import com.android.common.file_manager.FileItem

/** Grid long-click action that forwards the current file held in [currentFileState]. */
internal class GridModeFileLongClickAction(
    private val onFileLongClick: (FileItem) -> Unit,
    private val currentFileState: State<FileItem>,
) : (FileItem) -> Unit {
    override fun invoke(file: FileItem) {
        // The passed file is ignored. The value in currentFileState at long-click time is
        // forwarded instead.
        onFileLongClick(currentFileState.value)
    }
}
