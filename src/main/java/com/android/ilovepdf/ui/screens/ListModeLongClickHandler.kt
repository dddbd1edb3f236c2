/*
 * Long-click handler for a list row: the passed item is ignored, and onFileLongClick gets the
 * latest currentFile value instead.
 */
package com.android.ilovepdf.ui.screens

import androidx.compose.runtime.State

import com.android.common.file_manager.FileItem

internal class ListModeLongClickHandler(
    private val onFileLongClick: (FileItem) -> Unit,
    private val currentFile: State<FileItem>,
) : (FileItem) -> Unit {
    override fun invoke(item: FileItem) {
        // 长按时只触发长按回调，不处理选择逻辑
        onFileLongClick(currentFile.value)
    }
}
