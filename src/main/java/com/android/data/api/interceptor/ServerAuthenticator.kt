package com.android.data.api.interceptor

import com.android.data.api.TokenProvider
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class ServerAuthenticator(private val tokenProvider: TokenProvider) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val token = getToken()
        val newRequest = response.request.newBuilder()
        // header() replaces any existing Authorization value; with a null token the retried
        // request keeps its original headers.
        token?.let {
            newRequest.header(
                "Authorization", "Bearer $token"
            )
        }
        return newRequest.build()
    }

    private fun getToken() = tokenProvider.getToken()
}
