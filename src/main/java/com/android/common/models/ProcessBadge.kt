/*
 * Labels a file, by its FileId, with display text and one of five process types.
 */
package com.android.common.models

import com.android.common.file_manager.FileId

data class ProcessBadge(val fileId: FileId, val text: String, val type: Type) {

    enum class Type {
        SECURITY, OPTIMIZE, ORGANIZE, CONVERT, EDIT
    }
}
