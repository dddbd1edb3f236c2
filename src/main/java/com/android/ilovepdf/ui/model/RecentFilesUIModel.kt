/*
 * Groups file items under one of three kinds: recent files, recently opened or recently processed.
 */
package com.android.ilovepdf.ui.model

import com.android.common.file_manager.FileItem

data class RecentFilesUIModel(
    val type: Type, val list: List<FileItem>
) {


    enum class Type {
        RECENT_FILES, RECENT_OPENED, RECENT_PROCESSED
    }


}
