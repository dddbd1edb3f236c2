/*
 * Contract for marking one account of a cloud type as selected.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType

interface SetSelectedCloudAccountUseCase {
    suspend fun execute(cloudType: CloudType, accountId: String)
}
