package com.android.data.api

/**
 * The token is non-null, and this interface has no way to signal that it is absent.
 */
interface TokenProvider {
    val token: String
}
