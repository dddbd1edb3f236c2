/*
 * Describes one account of a CloudType by name, email, optional id and avatar.
 */
package com.android.common.models

data class CloudAccount(
    val type: CloudType,
    val name: String,
    val email: String,
    val id: String?,
    val avatar: String?
)
