/*
 * Immutable pair of access and refresh token strings, with snake_case property names.
 */
package com.android.domain.models

data class SSOAuthTokenDataModel(
    val access_token: String,
    val refresh_token: String,
)
