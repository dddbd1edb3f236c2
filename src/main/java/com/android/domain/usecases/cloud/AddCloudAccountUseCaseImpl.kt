/*
 * Turns nullable account details into AccountExtraParams and hands them to LocalCloudManager for
 * storage. Only Drive ids are rewritten; every other cloud type keeps the id exactly as given.
 */
package com.android.domain.usecases.cloud

import com.android.common.models.CloudType
import com.android.domain.LocalCloudManager
import com.android.domain.models.AccountExtraParams

class AddCloudAccountUseCaseImpl(
    private val cloudManager: LocalCloudManager,
) : AddCloudAccountUseCase {
    override suspend fun execute(cloudType: CloudType, id: String?, name: String?, email: String?, avatarUrl: String?) {
        // Drive account ids are prefixed with the cloud type name
        val accountId = when (cloudType) {
            // A null id stays null here; otherwise an id of "abc" becomes the type's name, then a
            // hyphen, then "abc".
            CloudType.Drive -> id?.let { "${cloudType.name}-$it" }

            else -> id
        }
        // A null id, name or email is stored as an empty string, while avatarUrl keeps its null.
        val accountParams = AccountExtraParams(
            id = accountId.orEmpty(),
            name = name.orEmpty(),
            email = email.orEmpty(),
            avatarUrl = avatarUrl
        )

        cloudManager.storeAccountParams(accountParams)
    }
}
