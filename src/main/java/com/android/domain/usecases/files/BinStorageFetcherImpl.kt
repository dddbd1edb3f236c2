/*
 * Reports the bin folder as a single storage category with a count of its direct entries, so the
 * returned list always holds exactly one item.
 */
package com.android.domain.usecases.files

import com.android.domain.PathsProvider
import com.android.domain.models.StorageCategory

import java.io.File

class BinStorageFetcherImpl(
    private val pathsProvider: PathsProvider,
) : BinStorageFetcher {
    override suspend fun getBinStorage(): List<StorageCategory> {
        val binPath = pathsProvider.getBinStoragePath()

        val categories = mutableListOf<StorageCategory>()

        val binCategory = getCategory(StorageCategory.Type.BIN_STORAGE, binPath)

        categories.add(binCategory)

        return categories
    }

    private fun getCategory(type: StorageCategory.Type, folderPath: String): StorageCategory {
        // list() gives null when the path is not a readable directory, and the count then falls
        // back to 0. Subfolders count as entries too.
        val filesCount = File(folderPath).list()?.size ?: 0
        return StorageCategory(type, path = folderPath, numberOfFiles = filesCount)
    }
}
