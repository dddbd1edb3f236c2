/*
 * Declares suspending storage of LocalCloudFileParams keyed by file id and of AccountExtraParams
 * keyed by account id.
 */
package com.android.domain

import com.android.domain.models.AccountExtraParams
import com.android.domain.models.LocalCloudFileParams

interface LocalCloudManager {

    /**
     * This single lookup is nullable; the overload with no arguments returns the full list
     * instead.
     */
    suspend fun getLocalCloudInfo(fileId: String): LocalCloudFileParams?

    suspend fun getLocalCloudInfo(): List<LocalCloudFileParams>

    suspend fun storeLocalCloudInfo(params: LocalCloudFileParams)

    suspend fun deleteLocalCloudInfo(fileId: String)

    suspend fun getAccountsParams(): List<AccountExtraParams>

    suspend fun storeAccountParams(params: AccountExtraParams)

    suspend fun removeAccount(id: String)
}
