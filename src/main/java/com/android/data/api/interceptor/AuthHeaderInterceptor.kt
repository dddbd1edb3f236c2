package com.android.data.api.interceptor

import com.android.data.api.TokenProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the session token as a bearer Authorization header; without a token the request goes out
 * unchanged.
 */
class AuthHeaderInterceptor(private val tokenProvider: TokenProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = tokenProvider.getToken() ?: return chain.proceed(request)
        return chain.proceed(
            request.newBuilder().header("Authorization", "Bearer $token").build()
        )
    }
}
