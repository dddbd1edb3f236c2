/*
 * Selects a cloud account and hands its token to a caller's block. Each withAccount call runs on
 * the IO dispatcher. Under one mutex it selects the account through the account manager, caches
 * the returned token and key, and optionally sets the current SharePoint site. The cached key and
 * token are shared across calls, so the lock keeps them consistent.
 */
package com.android.ilovepdf.cloud.session

import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.cloud.CloudAccountSession
import com.android.data.user.CloudAccountManager
import com.android.ilovepdf.cloud.SharePointSiteProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Drive/SharePoint account session. Encapsulates account and token lifecycle.
 * No UI or Activity dependencies.
 */
class DriveAccountSession(
    private val accountManager: CloudAccountManager,
    private val sharePointSiteProvider: SharePointSiteProvider,
) : CloudAccountSession {

    private var currentAccountKey: String? = null
    private var currentToken: String? = null
    private val mutex = Mutex()

    override suspend fun <T> withAccount(
        provider: FileProvider,
        accountKey: String,
        siteId: String?,
        block: suspend (token: String?) -> T,
    ): T = withContext(Dispatchers.IO) {
        // Only selection and site setting happen under the lock. The block runs after the lock is
        // released.
        val token = mutex.withLock {
            // OneDrive and SharePoint always reselect the account. Other providers may reuse the
            // cached token.
            if (provider == FileProvider.ONE_DRIVE || provider == FileProvider.SHARE_POINT) {
                forceTokenRefresh(accountKey)
            } else {
                refreshToken(accountKey, siteId)
            }
            siteId?.let { sharePointSiteProvider.setCurrentSite(it) }
            currentToken
        }
        block(token)
    }

    private suspend fun refreshToken(accountKey: String, siteId: String?) {
        if (siteId != null) {
            currentToken = accountManager.setSelectedAccount(accountKey)
            currentAccountKey = accountKey
            return
        }
        // Example: two calls with key "a" and no site call setSelectedAccount once. Switching to
        // "b" calls it again.
        if (currentAccountKey != accountKey) {
            currentToken = accountManager.setSelectedAccount(accountKey)
            currentAccountKey = accountKey
        }
    }

    private suspend fun forceTokenRefresh(accountKey: String) {
        currentToken = accountManager.setSelectedAccount(accountKey)
        currentAccountKey = accountKey
    }
}
