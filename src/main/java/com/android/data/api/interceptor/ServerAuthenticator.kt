package com.android.data.api.interceptor

import com.android.data.api.TokenProvider
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class ServerAuthenticator(private val tokenProvider: TokenProvider) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val token = getToken() ?: return null
        if (response.request.header("Authorization") == "Bearer $token") return null
        // header() replaces any existing Authorization value; with a null token, or a token
        // the server already rejected, no retried request is made.
        return response.request.newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
    }

    private fun getToken() = tokenProvider.getToken()
}
