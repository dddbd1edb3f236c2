/*
 * Immutable user record of email, given_name and id, all non-null strings.
 */
package com.android.domain.models

data class SSOUserDomainModel(
    val email: String,
    val given_name: String,
    val id: String,
)
