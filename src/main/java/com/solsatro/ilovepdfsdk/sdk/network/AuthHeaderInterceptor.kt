/*
 * Adds a bearer Authorization header to outgoing OkHttp requests, using the token from the
 * injected GetAccessToken use case. intercept blocks until that token is available, then passes
 * the rebuilt request down the chain.
 */
package com.solsatro.ilovepdfsdk.sdk.network

import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.usecases.GetAccessToken
import com.solsatro.ilovepdfsdk.sdk.di.ILovePDFKoinComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.koin.core.component.inject

internal class AuthHeaderInterceptor : Interceptor, ILovePDFKoinComponent {
    private val getAccessToken: GetAccessToken by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        var token: String? = null
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
            .method(
                originalRequest.method,
                originalRequest.body,
            )

        // intercept is not a suspend function, so this blocks the calling thread until the token
        // flow emits its first value.
        runBlocking {
            token = getToken()
        }
        // With no token, the request goes out unchanged and without an Authorization header.
        addHeader(token, requestBuilder)

        return chain.proceed(
            requestBuilder.build(),
        )
    }

    // Returns the current access token, or null when it could not be obtained.
    private suspend fun getToken(): String? {
        val result = getAccessToken.execute().first()
        return if (result is DomainResult.Success) {
            result.data
        } else {
            null
        }
    }

    private fun addHeader(
        token: String?,
        requestBuilder: Request.Builder,
    ) {
        if (token != null) {
            // header() replaces any existing Authorization value instead of adding a second one.
            requestBuilder.header("Authorization", "Bearer $token")
        }
    }
}
