/*
 * Groups the accounts of one cloud type; `accounts` is empty unless given.
 */
package com.android.domain.models

import com.android.common.models.CloudType

data class CloudStorageSection(
    val cloudType: CloudType,
    val accounts: List<DomainCloudAccount> = emptyList(),
)
