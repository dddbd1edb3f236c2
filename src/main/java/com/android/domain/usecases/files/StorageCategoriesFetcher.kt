/*
 * Supplies the storage category entries shown on the files landing.
 */
package com.android.domain.usecases.files

import com.android.domain.models.StorageCategory

interface StorageCategoriesFetcher {
    suspend fun getStorageCategories(): List<StorageCategory>
}
