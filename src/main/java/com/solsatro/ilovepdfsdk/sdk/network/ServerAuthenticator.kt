package com.solsatro.ilovepdfsdk.sdk.network

import com.solsatro.ilovepdfsdk.domain.models.DomainResult
import com.solsatro.ilovepdfsdk.domain.usecases.RefreshAccessToken
import com.solsatro.ilovepdfsdk.sdk.di.ILovePDFKoinComponent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.component.inject

/**
 * OkHttp calls this after a 401 response; the returned request is retried with its Authorization
 * header replaced by the refreshed token, and none is retried when the refresh fails or the
 * retried request is rejected again.
 */
internal class ServerAuthenticator : Authenticator, ILovePDFKoinComponent {
    private val refreshAccessToken: RefreshAccessToken by inject()

    override fun authenticate(
        route: Route?,
        response: Response,
    ): Request? {
        if (response.priorResponse != null) return null
        var token: String? = null
        // Blocks OkHttp's calling thread until the refresh completes; only the first emitted value
        // is used.
        runBlocking {
            token = getToken()
        }
        // A failed refresh gives up, instead of re-sending the request with "Bearer null".
        if (token == null) return null
        return response.request.newBuilder()
            .header(
                "Authorization",
                "Bearer $token",
            )
            .build()
    }

    // Refreshes the access token, returning null when the refresh fails.
    private suspend fun getToken(): String? {
        val result = refreshAccessToken.execute().first()
        return if (result is DomainResult.Success) {
            result.data
        } else {
            null
        }
    }
}
