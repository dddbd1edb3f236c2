package com.android.data.api.interceptor

import java.security.MessageDigest
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs each request: X-Signature is the SHA-256 hex of the encoded path and query, the
 * X-Timestamp value (seconds) and the api salt, so the server can check the caller knows the salt.
 */
class SignRequestInterceptor(private val apiSalt: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val url = request.url
        val target = url.encodedPath + (url.encodedQuery?.let { "?$it" } ?: "")
        return chain.proceed(
            request.newBuilder()
                .header("X-Timestamp", timestamp)
                .header("X-Signature", sha256(target + timestamp + apiSalt))
                .build()
        )
    }

    private fun sha256(value: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }
}
