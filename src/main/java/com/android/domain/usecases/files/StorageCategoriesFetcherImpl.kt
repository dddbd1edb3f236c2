/*
 * Lists storage categories with their item counts: internal storage, downloads and processed files
 * first, then one SD card entry per mounted device path.
 */
package com.android.domain.usecases.files

import com.android.common.utils.ExtensionUtils
import com.android.domain.PathsProvider
import com.android.domain.models.StorageCategory
import java.io.File

class StorageCategoriesFetcherImpl(
    private val pathsProvider: PathsProvider
) : StorageCategoriesFetcher {

    override suspend fun getStorageCategories(): List<StorageCategory> {
        val categories = mutableListOf<StorageCategory>()
        categories.add(getCategory(StorageCategory.Type.INTERNAL_STORAGE, pathsProvider.getInternalStoragePath()))
        categories.add(getCategory(StorageCategory.Type.DOWNLOADS, pathsProvider.getDownloadsPath()))
        categories.add(getCategory(StorageCategory.Type.PROCESSED_FILES, pathsProvider.getProcessedFilesPath()))
        // Each mounted path adds its own entry, so two mounted devices give five categories in
        // total.
        pathsProvider.getMountedDevicesPath().forEach { sdCard ->
            categories.add(getCategory(StorageCategory.Type.SD_CARD, sdCard))
        }
        return categories
    }

    private fun getCategory(type: StorageCategory.Type, path: String): StorageCategory {
        // Counts only direct children accepted by ExtensionUtils, not nested files; listFiles
        // returns null for a missing or non-directory path, which yields zero.
        val noOfItems = File(path).listFiles { file ->
            ExtensionUtils.isAcceptedFile(file)
        }?.size ?: 0

        return StorageCategory(type, path, noOfItems)
    }

}
