/*
 * Delegates account queries to the injected CloudAccountManager and returns each result unchanged:
 * the list of logged-in accounts, the choice of selected account, and an account's storage space.
 */
package com.android.data.datasource.remote

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.common.models.StorageSpace
import com.android.data.datasource.CloudAccountDataSource
import com.android.data.user.CloudAccountManager

class CloudAccountsDataSourceImpl(private val cloudAccountManager: CloudAccountManager) : CloudAccountDataSource {

  override suspend fun getLoggedAccounts(): Result<List<CloudAccount>> {
    return cloudAccountManager.getLoggedAccounts()
  }

  /**
   * The nullable String comes straight from the manager, and accountId is not checked here.
   */
  override suspend fun setSelectedAccount(accountId: String): String? {
    return cloudAccountManager.setSelectedAccount(accountId)
  }

  override suspend fun seeAccountStorageCapacity(accountId: String, cloudType: CloudType): StorageSpace {
    return cloudAccountManager.seeAccountStorageCapacity(accountId, cloudType)
  }
}
