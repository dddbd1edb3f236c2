package com.android.ilovepdf.database.models

/**
 * The signed-in (or guest) user; the table holds one row, the one with internalId 1, which each store replaces.
 */
data class UserDBModel(
    val internalId: Int? = 1,
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
    val avatar: String? = null,
    val premium: Boolean = false,
    val isGuest: Boolean = false
)
