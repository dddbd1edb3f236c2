/*
 * Contract for storing a cloud account's id, name, email and avatar URL.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType

interface AddCloudAccountUseCase {
    suspend fun execute(cloudType: CloudType, id: String?, name: String?, email: String?, avatarUrl: String?)
}
