/*
 * Pairs a token string with its user's data model.
 */
package com.android.data.models

data class AuthDataModel(
    val token: String,
    val user: UserDataModel,
)
