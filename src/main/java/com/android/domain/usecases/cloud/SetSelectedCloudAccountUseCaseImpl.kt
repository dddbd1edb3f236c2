/*
 * Marks the account as selected in the repository. Only when that call returns a non-null value is
 * it stored as the session's cloud token for the given type.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType
import com.android.domain.CloudAccountsRepository
import com.android.domain.SessionManager

class SetSelectedCloudAccountUseCaseImpl(
    private val repository: CloudAccountsRepository,
    private val sessionManager: SessionManager
) : SetSelectedCloudAccountUseCase {

    override suspend fun execute(cloudType: CloudType, accountId: String) {
        repository.setSelectedAccount(accountId)?.let {
            sessionManager.storeCloudToken(cloudType, it)
        }
    }
}
