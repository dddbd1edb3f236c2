/*
 * Fulfils FavoritesFetcher by returning the repository's favorites list unchanged, without
 * filtering or sorting it.
 */
package com.android.domain.usecases.landing

import com.android.common.file_manager.FileItem
import com.android.domain.FilesRepository

class FavoritesFetcherImpl(
    private val repository: FilesRepository
) : FavoritesFetcher {
    override suspend fun getFavorites(): List<FileItem> {
        return repository.getFavorites()
    }
}
