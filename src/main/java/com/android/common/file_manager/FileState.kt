/*
 * Holds mutable per-item UI and sync flags; FileItem.copy shares one instance unless given a new
 * FileState.
 */
package com.android.common.file_manager

import com.android.common.models.ProcessBadge

data class FileState(
    var selected : Boolean = false,
    var isFavorite: Boolean = false,
    var syncStatus: SyncStatus = SyncStatus.Nothing,
    var showBadge : Boolean = false,
    var processedBadge: ProcessBadge? = null,
    var isBeingOpened: Boolean = false,
)
