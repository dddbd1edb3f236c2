/*
 * Builds one section for each cloud provider that remote config marks active for Android or for
 * all platforms. Each section holds the logged-in accounts of that type. Accounts come from every
 * repository factory. OneDrive, SharePoint and Drive accounts take their display details from
 * local extra params, while Dropbox accounts use their own fields. Accounts with an empty email
 * are dropped, and sections follow the order of cloudTypeMap.
 */
package com.android.domain.usecases.files

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.domain.CloudAccountsRepository
import com.android.domain.LocalCloudManager
import com.android.domain.RemoteConfigCloudStrategyProvider
import com.android.domain.models.AccountExtraParams
import com.android.domain.models.CloudStorageSection
import com.android.domain.models.DomainCloudAccount

class CloudStorageFetcherImpl(
    private val accountRepositories: List<() -> CloudAccountsRepository>,
    private val localCloudManager: LocalCloudManager,
    private val remoteConfigCloudStrategyProvider: RemoteConfigCloudStrategyProvider,
) : CloudStorageFetcher {
    override suspend fun getCloudStorages(): List<CloudStorageSection> {
        // This filter runs after mapping, so for params-backed types the email it checks comes
        // from the extra params, not from the account itself.
        val loggedInAccounts = getLoggedInAccounts()
            .filter { account ->
                account.email.orEmpty()
                    .isNotEmpty()
            }

        val activeCloudProviders = remoteConfigCloudStrategyProvider.getClouds().clouds.filter { provider ->
            provider.active == IS_ACTIVE_ALL || provider.active == IS_ACTIVE_ANDROID
        }

        // Names are uppercased, so a config value such as "google" still matches the GOOGLE key.
        val activeCloudNames = activeCloudProviders.map { it.cloud.uppercase() }.toSet()

        // Example: a config with dropbox set to ANDROID and GOOGLE set to IOS keeps only DROPBOX.
        // That gives one Dropbox section, even when its account list is empty.
        return cloudTypeMap.filter { (key, _) ->
            activeCloudNames.contains(key)
        }.map { (_, type) ->
            CloudStorageSection(
                cloudType = type,
                accounts = loggedInAccounts.filter { it.type == type },
            )
        }
    }

    private suspend fun getLoggedInAccounts(): List<DomainCloudAccount> {
        val params = localCloudManager.getAccountsParams()

        // Accounts of repositories that fail to load are skipped
        val allAccounts = accountRepositories.flatMap { repository ->
            val result = repository.invoke().getLoggedAccounts()

            if (result is Result.Success) result.data else emptyList()
        }

        return mapAccounts(allAccounts, params)
    }

    private fun mapAccounts(
        accounts: List<CloudAccount>,
        info: List<AccountExtraParams>,
    ): List<DomainCloudAccount> {
        return accounts.map { account ->
            when (account.type) {
                CloudType.SharePoint, CloudType.OneDrive -> {
                    // Matched on the account id as a string. With no match, a default
                    // AccountExtraParams is used, and every field shown, id included, then comes
                    // from the params.
                    val accountParams = info.find { it.id == account.id.toString() } ?: AccountExtraParams()
                    getAccountFromExtraParams(account, accountParams)
                }

                CloudType.Drive -> {
                    // Drive params are keyed by type name and account name, for example
                    // "Drive-work" for an account named work.
                    val accountParams = info.find { it.id == "${account.type.name}-${account.name}" } ?: AccountExtraParams()
                    getAccountFromExtraParams(account, accountParams)
                }

                CloudType.Dropbox -> {
                    getGenericCloudAccount(account)
                }
            }
        }
    }

    private fun getAccountFromExtraParams(account: CloudAccount, extraParams: AccountExtraParams): DomainCloudAccount {
        return DomainCloudAccount(
            type = account.type,
            name = extraParams.name,
            email = extraParams.email,
            id = extraParams.id,
            avatarUrl = extraParams.avatarUrl,
        )
    }

    /**
     * Requires a non-null account id. Otherwise !! throws a NullPointerException and the whole
     * fetch fails.
     */
    private fun getGenericCloudAccount(account: CloudAccount): DomainCloudAccount {
        return DomainCloudAccount(
            id = account.id!!,
            type = account.type,
            name = account.name,
            email = account.email,
            avatarUrl = account.avatar
        )
    }

    companion object {
        const val IS_ACTIVE_ALL = "ALL"
        const val IS_ACTIVE_ANDROID = "ANDROID"

        /**
         * Maps uppercased remote config names to cloud types, and its entry order sets the order
         * of the sections.
         */
        val cloudTypeMap = mapOf(
            "GOOGLE" to CloudType.Drive,
            "DROPBOX" to CloudType.Dropbox,
            "ONE_DRIVE" to CloudType.OneDrive,
            "SHAREPOINT" to CloudType.SharePoint,
        )
    }
}
