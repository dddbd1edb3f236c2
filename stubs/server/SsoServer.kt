// Stand-in: a small working replacement of the SSO server (ApiModule.SSO_URL), which can't be had
// here. Written from SSOApiService and its models: it trades an authorization code for an access
// token (`POST access_token`, form) and answers `GET api/userinfo` for that token. The authorize
// page itself is the browser's part; signIn stands in for it by issuing the code for a user.
package com.android.ilovepdf.stubs.server

import java.util.UUID

class SsoServer : StubApiServer() {

    private class User(val id: String, val email: String, val givenName: String)

    private val codes = mutableMapOf<String, User>()
    private val tokens = mutableMapOf<String, User>()

    /** The user signs in on the authorize page; returns the code it puts in the redirect. */
    fun signIn(email: String, givenName: String): String = synchronized(lock) {
        UUID.randomUUID().toString().also { codes[it] = User("sso-${UUID.randomUUID()}", email, givenName) }
    }

    override fun handle(call: Call): Reply? = when (call.method to call.path.joinToString("/")) {
        "POST" to "access_token" -> accessToken(call.form())
        "GET" to "api/userinfo" -> tokens[call.header("Authorization")?.removePrefix("Bearer ")]
            ?.let { Reply(200, mapOf("email" to it.email, "given_name" to it.givenName, "id" to it.id)) }
            ?: error(401, "invalid token")
        else -> null
    }

    /** A code counts once, and only for the app's client and redirect. */
    private fun accessToken(params: Map<String, String>): Reply {
        if (params["grant_type"] != "authorization_code" || params["client_id"] != CLIENT_ID ||
            params["redirect_uri"] != REDIRECT_URI
        ) return error(400, "invalid_request")
        val user = codes.remove(params["code"]) ?: return error(400, "invalid_grant")
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return Reply(200, mapOf("access_token" to token, "refresh_token" to UUID.randomUUID().toString()))
    }

    companion object {
        private const val CLIENT_ID = "sso"
        private const val REDIRECT_URI = "ssopdfservice://sso_callback"
    }
}
