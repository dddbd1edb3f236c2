/*
 * Contract for listing files, either as a cursor-paged page of a parent's children or as a full
 * badge-tagged listing of a path.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.models.Result
import com.android.common.pagination.Page
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.domain.models.Badge

interface GetFilesUseCase {
    /**
     * Defaults: page size 1000, no cursor and a default filter.
     */
    suspend fun execute(
        parent: FileId,
        pageSize: Int = 1000,
        cursor: String? = null,
        fileManagerFilter: FileManagerFilter = FileManagerFilter(),
    ): Result<Page<FileItem>>

    /**
     * Returns a plain list in the given order rather than a paged Result.
     */
    suspend fun executeWithBadges(
        path: String,
        orderCriteria: OrderCriteria,
        badgeType: Badge.Type
    ): List<FileItem>
}
