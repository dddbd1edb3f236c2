/*
 * Pairs a session token with its user; neither may be null.
 */
package com.android.domain.models

data class AuthDomainModel(
    val token: String,
    val user: UserDomainModel
)
