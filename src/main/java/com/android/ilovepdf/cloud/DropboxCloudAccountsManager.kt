/*
 * Adapts a Dropbox SDK manager to the CloudAccountManager interface. Each logged-in Dropbox user
 * becomes a CloudAccount with all of its fields copied. Selecting an account changes the manager's
 * state before that account's access token is read. Storage space comes from the SDK's API
 * wrapper, and an error result becomes an empty StorageSpace.
 */
package com.android.ilovepdf.cloud

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.common.models.StorageSpace
import com.android.common.models.safeResult
import com.android.data.user.CloudAccountManager
import com.solsatro.dropboxsdk.DropboxManager
import com.solsatro.dropboxsdk.api.DropboxResult

class DropboxCloudAccountsManager(
    private val dropboxManager: DropboxManager,
) : CloudAccountManager {
    override suspend fun getLoggedAccounts(): Result<List<CloudAccount>> = safeResult {
        dropboxManager.loggedUsers.map { account ->
            CloudAccount(
                type = CloudType.Dropbox,
                id = account.id,
                name = account.name,
                email = account.email,
                avatar = account.avatar,
            )
        }
    }

    /**
     * The token must be read after selection so that it matches the new account. Unlike the Drive
     * version, nothing is caught here, so exceptions reach the caller.
     */
    override suspend fun setSelectedAccount(accountId: String): String? {
        dropboxManager.setSelectedAccount(accountId)
        return dropboxManager.getDropboxAccessToken()
    }

    /**
     * accountId and cloudType are unused. An Error result gives 0 used of 0 total, the same value
     * as the Drive failure path.
     */
    override suspend fun seeAccountStorageCapacity(accountId: String, cloudType: CloudType): StorageSpace =
        when (val result = dropboxManager.apiWrapper.getDropboxStorageSpace()) {
            is DropboxResult.Error -> StorageSpace(usedSpace = 0L, totalSpaceSize = 0L)
            is DropboxResult.Success -> mapStorageCapacity(result.data)
        }

    /**
     * Both sizes are copied one-to-one, with no fallback when the total is missing.
     */
    private fun mapStorageCapacity(storageCapacity: com.solsatro.dropboxsdk.models.StorageSpace): StorageSpace =
        StorageSpace(usedSpace = storageCapacity.usedSpace, totalSpaceSize = storageCapacity.totalSpaceSize)
}
