/*
 * Contract for listing the storage categories that describe the bin location.
 */
package com.android.domain.usecases.files

import com.android.domain.models.StorageCategory

interface BinStorageFetcher {
    suspend fun getBinStorage(): List<StorageCategory>
}
