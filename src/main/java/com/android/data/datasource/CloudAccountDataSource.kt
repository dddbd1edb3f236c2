/*
 * Declares access to cloud accounts: listing logged accounts wrapped in a Result, selecting one by
 * id, and reading an account's storage space for a given cloud type.
 */
package com.android.data.datasource

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.common.models.StorageSpace

interface CloudAccountDataSource {
  suspend fun getLoggedAccounts(): Result<List<CloudAccount>>

  suspend fun setSelectedAccount(accountId: String): String?

  suspend fun seeAccountStorageCapacity(
    accountId: String,
    cloudType: CloudType,
  ): StorageSpace
}
