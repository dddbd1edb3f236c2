/*
 * Loads a page of child files from the repository, orders and filters it, and sets badge state on
 * each item before returning it. execute passes repository errors through unchanged; on success it
 * filters the items with the given FileManagerFilter, sets each remaining item's processedBadge
 * from ProcessBadgeManager, and returns a copy of the page holding the filtered items.
 * executeWithBadges loads a local path with page size 0 and no cursor, returns an empty list on
 * error, and sets showBadge from BadgesProvider before ordering. Both methods change the items'
 * state objects in place rather than building new items.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.models.Result
import com.android.common.pagination.Page
import com.android.common.utils.FileManagerFilter
import com.android.common.utils.OrderCriteria
import com.android.common.utils.orderAndFilter
import com.android.domain.BadgesProvider
import com.android.domain.FilesRepository
import com.android.domain.ProcessBadgeManager
import com.android.domain.models.Badge

class GetFilesUseCaseImpl(
    private val repository: FilesRepository,
    private val badgesProvider: BadgesProvider,
    private val processBadgeManager: ProcessBadgeManager,

    ) : GetFilesUseCase {
    override suspend fun execute(
        parent: FileId,
        pageSize: Int,
        cursor: String?,
        fileManagerFilter: FileManagerFilter,
    ): Result<Page<FileItem>> {
        return when (val filesResult = repository.getFiles(parent, pageSize, cursor)) {
            is Result.Error -> filesResult
            is Result.Success -> {
                val files = filesResult.data
                val items = files.items.orderAndFilter(fileManagerFilter)
                items.forEach {
                    // Badges are looked up after filtering, so removed items never reach the badge
                    // manager.
                    it.state.processedBadge = processBadgeManager.getFileBadge(fileId = it.id)
                }
                // Copying keeps the page's other fields and the Success wrapper, and replaces only
                // the item list.
                filesResult.copy(data = files.copy(items = items))
            }
        }
    }

    override suspend fun executeWithBadges(
        path: String,
        orderCriteria: OrderCriteria,
        badgeType: Badge.Type
    ): List<FileItem> {
        val files =
            when (val filesResult = repository.getFiles(FileId.fromLocalPath(path), 0, null)) {
                is Result.Error -> return emptyList()
                is Result.Success -> filesResult.data.items
            }
        return files.getFilesWithBadges(badgeType)
            .orderAndFilter(FileManagerFilter(orderCriteria = orderCriteria))
    }

    /**
     * Returns the same list it was called on, with each item's state changed in place.
     */
    private suspend fun List<FileItem>.getFilesWithBadges(badgeType: Badge.Type): List<FileItem> {
        val localFilesWithBadges = badgesProvider.getBadgesByType(badgeType)
            .map { badge -> badge.id }
        forEach { fileItem ->
            fileItem.state.showBadge =
                localFilesWithBadges.contains(fileItem.id.providerFileId)
        }
        return this
    }
}
