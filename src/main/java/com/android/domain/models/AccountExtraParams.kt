/*
 * Account profile fields with defaults; only the avatar URL is nullable.
 */
package com.android.domain.models

data class AccountExtraParams(
    val id: String = "unknown",
    val name: String = "",
    val email: String = "",
    val avatarUrl: String? = null
)
