/*
 * Builds the list of logged-in cloud accounts by joining the accounts from the repository with
 * extra parameters stored locally. execute reads all stored params first and then asks the
 * repository for the logged accounts. An error is passed through unchanged. On success each
 * account is mapped by its cloud type, and entries with an empty email are then dropped. Drive,
 * OneDrive and SharePoint accounts take their id, name, email and avatar from the matching stored
 * params, while Dropbox accounts use their own fields.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudAccount
import com.android.common.models.CloudType
import com.android.common.models.Result
import com.android.domain.CloudAccountsRepository
import com.android.domain.LocalCloudManager
import com.android.domain.models.AccountExtraParams
import com.android.domain.models.DomainCloudAccount

class GetCloudLoggedAccountsUseCaseImpl(
    private val cloudAccountsRepository: CloudAccountsRepository,
    private val localCloudManager: LocalCloudManager
) : GetCloudLoggedAccountsUseCase {
    override suspend fun execute(): Result<List<DomainCloudAccount>> {
        val accountsParams = localCloudManager.getAccountsParams()
        return when (val result = cloudAccountsRepository.getLoggedAccounts()) {
            is Result.Error -> result

            is Result.Success -> Result.Success(
                mapAccounts(result.data, accountsParams).filter { it.email.isNotEmpty() }
            )
        }
    }

    private fun mapAccounts(
        accounts: List<CloudAccount>,
        info: List<AccountExtraParams>
    ): List<DomainCloudAccount> {
        return accounts.map { account ->
            when (account.type) {
                CloudType.Drive, CloudType.OneDrive, CloudType.SharePoint -> {
                    // Params are matched by the key type name, dash, account name, for example
                    // "OneDrive-work". With no match, a default AccountExtraParams is used, and
                    // its email decides whether the filter keeps the account.
                    getAccountFromExtraParams(
                        account,
                        info.firstOrNull { it.id == account.type.name + "-" + account.name }
                            ?: AccountExtraParams()
                    )
                }

                CloudType.Dropbox -> getGenericCloudAccount(account)
            }
        }
    }

    private fun getAccountFromExtraParams(
        account: CloudAccount,
        extraParams: AccountExtraParams
    ) = DomainCloudAccount(
        id = extraParams.id,
        type = account.type,
        name = extraParams.name,
        email = extraParams.email,
        avatarUrl = extraParams.avatarUrl
    )

    private fun getGenericCloudAccount(
        account: CloudAccount
    ) = DomainCloudAccount(
        id = account.id!!,
        type = account.type,
        name = account.name,
        email = account.email,
        avatarUrl = account.avatar
    )
}
