package com.android.data.api

/**
 * Gives the session token, or null when no one is signed in.
 */
interface TokenProvider {
    fun getToken(): String?
}
