package com.android.data.api.models

/**
 * Reply of the SSO userinfo endpoint; field names follow the JSON keys.
 */
data class SSOUserApiResponse(
    val email: String,
    val given_name: String,
    val id: String
)
