/*
 * Describes a cloud account by id, CloudType, name and email, with an optional avatar URL.
 */
package com.android.domain.models

import com.android.common.models.CloudType

data class DomainCloudAccount(
    val id: String,
    val type: CloudType,
    val name: String,
    val email: String,
    val avatarUrl: String?,
)
