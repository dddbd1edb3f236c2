/*
 * Runs a file query through the repository and re-sorts each successful list so folders come
 * first, then by upper-cased name. Errors pass on with their original exception.
 */
package com.android.domain.usecases

import com.android.domain.FilesRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

/**
 * Default implementation of [QueryFilesUseCase]
 */
class QueryFilesUseCaseImpl(
    private val repository: FilesRepository
) : QueryFilesUseCase {

    override suspend fun execute(query: String): Flow<DomainResult<List<File>>> =
        repository.queryFiles(query).map { result ->
            when (result) {
                is DomainResult.Success -> DomainResult.Success(defaultOrder(result.data))
                is DomainResult.Error -> DomainResult.Error(result.exception)
            }
        }

    /**
     * Descending on the Boolean puts folders first, and uppercasing ignores case. For example,
     * [b.txt, Docs folder, A.txt] becomes [Docs, A.txt, b.txt]. The sort is stable, so equal names
     * keep the repository's order.
     */
    internal fun defaultOrder(list: List<File>): List<File> =
        list.sortedWith(
            compareByDescending<File> { it.isFolder }
                .thenBy { it.name.uppercase(Locale.getDefault()) }
        )
}
