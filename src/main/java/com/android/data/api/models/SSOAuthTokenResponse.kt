package com.android.data.api.models

/**
 * Token reply of the SSO access_token endpoint; field names follow the JSON keys.
 */
data class SSOAuthTokenResponse(
    val access_token: String,
    val refresh_token: String
)
