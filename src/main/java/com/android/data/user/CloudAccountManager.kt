/*
 * Contract for listing logged-in cloud accounts, reading one account's storage space by id and
 * cloud type, and marking an account as selected.
 */
package com.android.data.user

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.common.models.StorageSpace

interface CloudAccountManager {

    suspend fun getLoggedAccounts(): Result<List<CloudAccount>>

    suspend fun seeAccountStorageCapacity(accountId: String, cloudType: CloudType): StorageSpace

    suspend fun setSelectedAccount(accountId: String): String?
}
