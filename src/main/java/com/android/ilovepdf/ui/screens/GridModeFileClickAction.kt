package com.android.ilovepdf.ui.screens

import androidx.compose.runtime.State
import com.android.common.file_manager.FileItem

/** Grid click action that forwards the current file held in [currentFileState]. */
internal class GridModeFileClickAction(
    private val onFileClick: (FileItem) -> Unit,
    private val currentFileState: State<FileItem>,
) : (FileItem) -> Unit {
    override fun invoke(file: FileItem) {
        // The passed file is ignored. The value in currentFileState at click time is forwarded
        // instead.
        onFileClick(currentFileState.value)
    }
}
