/*
 * Pairs a list of FileItem with a nested Type tag that says which of three recent lists it is.
 */
package com.android.domain.models

import com.android.common.file_manager.FileItem

data class RecentFiles(
    val type: Type,
    val list: List<FileItem>
) {
    enum class Type {
        RECENT_FILES,
        RECENT_OPENED,
        RECENT_PROCESSED,
    }
}
