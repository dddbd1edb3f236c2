/*
 * Passes the query straight to the cloud accounts repository, in the order account id then cloud
 * type. A null from the repository is returned as is.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType
import com.android.common.models.StorageSpace
import com.android.domain.CloudAccountsRepository

class SeeCloudAccountStorageCapacityUseCaseImpl(private val repository: CloudAccountsRepository) :
    SeeCloudAccountStorageCapacityUseCase {

    override suspend fun execute(cloudType: CloudType, accountId: String): StorageSpace? {
        return repository.seeAccountStorageCapacity(accountId, cloudType)
    }
}
