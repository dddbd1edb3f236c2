/*
 * Contract for grouping logged-in cloud accounts into one section per provider.
 */
package com.android.domain.usecases.files

import com.android.domain.models.CloudStorageSection

interface CloudStorageFetcher {
    suspend fun getCloudStorages(): List<CloudStorageSection>
}
