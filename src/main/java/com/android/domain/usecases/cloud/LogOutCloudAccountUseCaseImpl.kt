/*
 * Logs out by removing the locally stored entry keyed as type name, dash, account id, for example
 * "Drive-abc".
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType
import com.android.domain.LocalCloudManager

class LogOutCloudAccountUseCaseImpl(private val localCloudManager: LocalCloudManager) :
    LogOutCloudAccountUseCase {
    override suspend fun execute(cloudType: CloudType, accountId: String) {
        localCloudManager.removeAccount(cloudType.name + "-" + accountId)
    }
}
