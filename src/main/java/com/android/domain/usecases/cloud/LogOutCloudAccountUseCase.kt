/*
 * Declares logging out one account of a given cloud type.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType

interface LogOutCloudAccountUseCase {
    suspend fun execute(cloudType: CloudType, accountId: String)
}
