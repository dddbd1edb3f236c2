/*
 * Click handler for a list row: it ignores its argument and passes whatever item currentFile holds
 * now to onFileClick.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.runtime.State

import com.android.common.file_manager.FileItem

internal class ListModeClickHandler(
    private val onFileClick: (FileItem) -> Unit,
    private val currentFile: State<FileItem>,
) : (FileItem) -> Unit {
    override fun invoke(item: FileItem) {
        onFileClick(currentFile.value)
    }
}
