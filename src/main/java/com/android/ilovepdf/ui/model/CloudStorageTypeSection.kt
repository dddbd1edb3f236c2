/*
 * Groups the accounts held under one cloud type; the account list is empty unless one is given.
 */
package com.android.ilovepdf.ui.model

import com.android.common.models.CloudType

data class CloudStorageTypeSection(
    val cloudType: CloudType,
    val accounts: List<CloudAccountModel> = emptyList()
)
