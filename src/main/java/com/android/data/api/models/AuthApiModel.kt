/*
 * Holds an authentication reply: a token string paired with its user model.
 */
package com.android.data.api.models

data class AuthApiModel(
    val token: String,
    val user: UserApiModel
)
