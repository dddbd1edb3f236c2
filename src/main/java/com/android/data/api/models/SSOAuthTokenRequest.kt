package com.android.data.api.models

/**
 * The form sent to the SSO access_token endpoint to trade an authorization code for tokens. The
 * client and redirect uri are the ones the authorize request of the login screen uses.
 */
data class SSOAuthTokenRequest(
    val code: String,
    val grantType: String = "authorization_code",
    val clientId: String = "sso",
    val redirectUri: String = "ssopdfservice://sso_callback"
) {
    fun toMap(): Map<String, String> = mapOf(
        "grant_type" to grantType,
        "code" to code,
        "client_id" to clientId,
        "redirect_uri" to redirectUri
    )
}
