/*
 * Stores one auth token in private SharedPreferences and reads it back under the same file and
 * key.
 */
package com.solsatro.ilovepdfsdk.sdk.token

import android.content.Context
import com.solsatro.ilovepdfsdk.api.token.TokenManager

class TokenManagerImpl(private val context: Context) : TokenManager {
    /**
     * Passing null removes the stored key; apply() updates memory at once and writes to disk
     * later.
     */
    override suspend fun saveToken(token: String?) {
        context.getSharedPreferences(AUTH_PREFERENCES, Context.MODE_PRIVATE).edit().putString(
            TOKEN, token
        ).apply()
    }

    override suspend fun getToken(): String? {
        return context.getSharedPreferences(AUTH_PREFERENCES, Context.MODE_PRIVATE).getString(
            TOKEN, null
        )
    }

    companion object {
        private const val AUTH_PREFERENCES = "I_LOVE_PDF_AUTH_PREFERENCES"
        private const val TOKEN = "TOKEN"
    }
}
