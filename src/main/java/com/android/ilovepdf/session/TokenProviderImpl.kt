/*
 * Supplies the saved token by reading it from private shared preferences on every call, with
 * nothing cached.
 */
package com.android.ilovepdf.session

import android.content.Context
import com.android.data.api.TokenProvider

class TokenProviderImpl(
    private val context: Context
) : TokenProvider {
    /**
     * Returns null when nothing has been stored under the key.
     */
    override fun getToken(): String? {
        return context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).getString(
            TOKEN, null
        )
    }

    companion object {
        private const val SESSION_PREFERENCES = "SESSION_PREFERENCES"
        private const val TOKEN = "TOKEN"
    }
}
