/*
 * Contract for reading a cloud account's storage space, which may be null.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType
import com.android.common.models.StorageSpace

interface SeeCloudAccountStorageCapacityUseCase {
    suspend fun execute(cloudType: CloudType, accountId: String): StorageSpace?
}
