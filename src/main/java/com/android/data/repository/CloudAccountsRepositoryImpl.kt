/*
 * Gives the domain layer the logged-in cloud accounts by passing each call unchanged to
 * CloudAccountDataSource. Nothing is cached or converted, so the results and errors are exactly
 * those of the source.
 */
package com.android.data.repository

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.common.models.StorageSpace
import com.android.data.datasource.CloudAccountDataSource
import com.android.domain.CloudAccountsRepository

/**
 * Hands every call to the account data source of one cloud.
 */
class CloudAccountsRepositoryImpl(
    private val cloudAccountDataSource: CloudAccountDataSource
) : CloudAccountsRepository {

    override suspend fun getLoggedAccounts(): Result<List<CloudAccount>> =
        cloudAccountDataSource.getLoggedAccounts()

    /**
     * The returned string, or null, comes straight from the source and is not read here.
     */
    override suspend fun setSelectedAccount(accountId: String): String? =
        cloudAccountDataSource.setSelectedAccount(accountId)

    override suspend fun seeAccountStorageCapacity(accountId: String, cloudType: CloudType): StorageSpace =
        cloudAccountDataSource.seeAccountStorageCapacity(accountId, cloudType)
}
