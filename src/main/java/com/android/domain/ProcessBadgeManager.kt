/*
 * Declares synchronous get, store and remove operations on ProcessBadge values keyed by FileId;
 * lookups may return null.
 */
package com.android.domain

import com.android.common.file_manager.FileId
import com.android.common.models.ProcessBadge

interface ProcessBadgeManager {
    fun getFileBadge(fileId: FileId): ProcessBadge?

    fun storeBadge(processBadge: ProcessBadge)

    fun removeBadge(fileId: FileId)
}
