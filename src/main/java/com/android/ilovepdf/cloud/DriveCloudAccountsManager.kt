/*
 * Serves Google Drive accounts through the CloudAccountManager interface. A
 * GoogleAccountCredential lists the device accounts and holds the selected account name, which is
 * shared state that changes with each setSelectedAccount call. A Drive client reads the storage
 * quota. Failures turn into null or a zero-sized StorageSpace instead of exceptions.
 */
package com.android.ilovepdf.cloud

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.common.models.StorageSpace
import com.android.common.models.safeResult
import com.android.data.user.CloudAccountManager
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.About

class DriveCloudAccountsManager(
    private val requestInitializer: GoogleAccountCredential,
    private val drive: Drive,
) : CloudAccountManager {
    override suspend fun getLoggedAccounts(): Result<List<CloudAccount>> = safeResult {
        // Each account on the device becomes a Drive CloudAccount with no id or avatar.
        requestInitializer.googleAccountManager.accounts.map { account ->
            CloudAccount(type = CloudType.Drive, name = account.name, email = account.type, id = null, avatar = null)
        }
    }

    /**
     * The accountId is used as the account name. The token is read only after the name is set, so
     * it belongs to the newly selected account. If setting the name or fetching the token throws,
     * the error is printed and null is returned.
     */
    override suspend fun setSelectedAccount(accountId: String): String? =
        try {
            requestInitializer.selectedAccountName = accountId
            requestInitializer.token
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    /**
     * accountId and cloudType are ignored, so the quota comes from whatever account the Drive
     * client is set up with. Only the storageQuota field is requested. Any exception gives 0 used
     * of 0 total.
     */
    override suspend fun seeAccountStorageCapacity(accountId: String, cloudType: CloudType): StorageSpace =
        try {
            mapStorageCapacity(
                    drive
                    .about()
                    .get()
                    .setFields("storageQuota")
                    .execute(),
            )
        } catch (e: Exception) {
            StorageSpace(usedSpace = 0L, totalSpaceSize = 0L)
        }

    /**
     * Usage is copied as reported. A null limit becomes 100 × 1024⁴ = 109,951,162,777,600 bytes.
     */
    private fun mapStorageCapacity(storageCapacity: About): StorageSpace =
        StorageSpace(
            usedSpace = storageCapacity.storageQuota.usage,
            // No limit reported: fall back to 100 TiB
            totalSpaceSize = storageCapacity.storageQuota.limit ?: (100L * 1024L * 1024L * 1024L * 1024L),
        )
}
