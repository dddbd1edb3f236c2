/*
 * Records a provider file with a Long date, plus a type code that separates downloaded entries
 * from opened ones.
 */
package com.android.ilovepdf.database.models

import com.android.common.file_manager.FileProvider

data class RecentFileDBModel(
    val fileId: String,
    val date: Long,
    val accountKey: String?,
    val provider: FileProvider,
    val type: Int = TYPE_RECENT_DOWNLOADED
) {
    companion object {
        /**
         * Used when no type is passed.
         */
        const val TYPE_RECENT_DOWNLOADED = 1
        const val TYPE_RECENT_OPENED = 2
    }
}
