/*
 * Returns whatever CloudStorageFetcher.getCloudStorages produces, adding no filtering, sorting or
 * caching here.
 */
package com.android.domain.usecases.cloud

import com.android.domain.models.CloudStorageSection
import com.android.domain.usecases.files.CloudStorageFetcher

internal class GetAllTypeLoggedAccountsUseCaseImpl(
    private val cloudStorageFetcher: CloudStorageFetcher,
) : GetAllTypeLoggedAccountsUseCase {
    override suspend fun execute(): List<CloudStorageSection> {
        return cloudStorageFetcher.getCloudStorages()
    }
}
