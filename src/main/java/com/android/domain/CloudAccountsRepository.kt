package com.android.domain

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.common.models.StorageSpace

interface CloudAccountsRepository {

    suspend fun getLoggedAccounts(): Result<List<CloudAccount>>

    /**
     * Returns a bare String rather than a Result; null when the account could not be selected.
     */
    suspend fun setSelectedAccount(accountId: String): String?

    suspend fun seeAccountStorageCapacity(accountId: String, cloudType: CloudType): StorageSpace
}
