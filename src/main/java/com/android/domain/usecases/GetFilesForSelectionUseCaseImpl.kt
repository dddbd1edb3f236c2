/*
 * Loads the entries under a local path from the repository and emits one filtered, sorted list in
 * a single-value flow. The selection criteria chooses the branch. Destination selection keeps only
 * non-excluded folders, sorted by name. File picking keeps every entry, marks non-matching files
 * unselectable, and orders the list by the requested criteria, always with folders first, then
 * selectable entries.
 */
package com.android.domain.usecases

import com.android.common.file_manager.FileId
import com.android.common.models.Result
import com.android.common.utils.OrderCriteria
import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import com.android.domain.models.FileSelectionCriteria

import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetFilesForSelectionUseCaseImpl(
    private val repository: FilesRepository
) : GetFilesForSelectionUseCase {

    override suspend fun execute(
        path: String,
        criteria: FileSelectionCriteria
    ): Flow<DomainResult<List<File>>> {
        // A repository error is not propagated; it becomes an empty list that is still emitted as
        // Success.
        val fileList: List<File> = when (val result = repository.getFiles(FileId.fromLocalPath(path), 0)) {
            is Result.Error -> emptyList()
            is Result.Success -> result.data.items.map { File.mapFileItem(it) }
        }
        // flowOf emits exactly this one value and then completes.
        return flowOf(DomainResult.Success(filterFilesByCriteria(fileList, criteria)))
    }

    private fun filterFilesByCriteria(
        files: List<File>,
        criteria: FileSelectionCriteria
    ): List<File> {
        return when (criteria) {
            is FileSelectionCriteria.SelectDestinationCriteria -> getDestinationFiles(
                files,
                criteria.excludedPaths
            )

            is FileSelectionCriteria.PickFileCriteria -> getFilesForPicker(
                files,
                criteria.extensions,
                criteria.orderCriteria
            )
        }
    }

    private fun getDestinationFiles(
        originalList: List<File>,
        excludedPaths: List<String>
    ): List<File> {
        val onlyFolders = originalList.filter { file -> file.isFolder }
        // Exclusion needs an exact path string match. The sort uses the raw name, so it is
        // case-sensitive: "Zeta" sorts before "alpha", unlike the uppercase comparisons used for
        // picking.
        return onlyFolders.filterNot { folder -> folder.path in excludedPaths }.sortedBy { it.name }
    }

    private fun getFilesForPicker(
        files: List<File>,
        extensions: List<String>,
        orderCriteria: OrderCriteria
    ): List<File> {
        // Mutates the File objects in place, and folders are never marked. The extension is
        // uppercased with Locale.ROOT before the lookup, so extensions must be listed in upper
        // case: with ["pdf"], a "pdf" file is still marked unselectable.
        files
            .filter { file -> !file.isFolder }
            .forEach { file ->
                if (file.extension.uppercase(Locale.ROOT) !in extensions)
                    file.selectable = false
            }
        // The whole list, folders included, is ordered, and nothing is removed.
        return orderList(files, orderCriteria)
    }

    private fun orderList(list: List<File>, orderCriteria: OrderCriteria): List<File> {
        return when (orderCriteria) {
            is OrderCriteria.DefaultOrder -> defaultOrder(list)
            is OrderCriteria.OrderByName -> orderByName(list)
            is OrderCriteria.OrderByNameZA -> orderByNameZA(list)
            is OrderCriteria.OrderByDate -> orderByDate(list)
            is OrderCriteria.OrderByNewest -> orderByNewest(list)
            else -> defaultOrder(list)
        }
    }

    private fun orderByName(list: List<File>): List<File> {
        // Descending on a Boolean puts true first, so folders lead. The ascending !selectable key
        // then puts selectable entries (false) before unselectable ones. selectable must be
        // non-null for every entry, folders included, or !! throws.
        return list.sortedWith(
            compareByDescending<File> {
                it.isFolder
            }
                .thenBy {
                    !it.selectable!!
                }
                .thenBy {
                    // Uppercasing with the default locale makes the name comparison ignore case.
                    it.name.uppercase(Locale.getDefault())
                }
        )
    }

    private fun orderByNameZA(list: List<File>): List<File> {
        return list.sortedWith(
            compareByDescending<File> {
                it.isFolder
            }
                .thenBy {
                    !it.selectable!!
                }
                .thenByDescending { it.name.uppercase(Locale.getDefault()) }
        )
    }

    private fun orderByDate(list: List<File>): List<File> {
        return list.sortedWith(
            compareByDescending<File> {
                it.isFolder
            }
                .thenBy {
                    !it.selectable!!
                }
                .thenBy {
                    // The oldest creation date comes first within each group.
                    it.creationDate
                }
        )
    }

    private fun orderByNewest(list: List<File>): List<File> {
        return list.sortedWith(
            compareByDescending<File> {
                it.isFolder
            }
                .thenBy {
                    !it.selectable!!
                }
                .thenByDescending {
                    // The newest creation date comes first within each group.
                    it.creationDate
                }
        )
    }

    private fun defaultOrder(list: List<File>): List<File> {
        // Uses the same keys as orderByName.
        return list.sortedWith(
            compareByDescending<File> {
                it.isFolder
            }
                .thenBy {
                    !it.selectable!!
                }
                .thenBy {
                    it.name.uppercase(Locale.getDefault())
                }
        )
    }
}
