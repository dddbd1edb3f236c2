package com.android.ilovepdf.session

import android.content.Context
import android.util.Log
import com.android.common.models.CloudType
import com.android.domain.SessionManager

/**
 * Keeps the session in shared preferences; the user token sits where [TokenProviderImpl] reads it.
 */
class SessionManagerImpl(private val context: Context) : SessionManager {

    private val preferences
        get() = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE)

    override suspend fun storeToken(token: String) {
        preferences.edit().putString(TOKEN, token).apply()
    }

    override suspend fun getUserToken(): String? = preferences.getString(TOKEN, null)

    /**
     * A stored user token means a registered user; without one the user is a guest.
     */
    override suspend fun getUserType(): String = if (getUserToken().isNullOrEmpty()) GUEST else REGISTERED

    override suspend fun removeToken() {
        preferences.edit().remove(TOKEN).apply()
    }

    override suspend fun storeCloudToken(cloudType: CloudType, token: String) {
        preferences.edit().putString(CLOUD_TOKEN + cloudType.name, token).apply()
    }

    override suspend fun getCloudToken(cloudType: CloudType): String =
        preferences.getString(CLOUD_TOKEN + cloudType.name, null) ?: ""

    override suspend fun makeDebugFeedback(text: String) {
        Log.d(TAG, text)
    }

    override suspend fun storeContactFormSentTime() {
        preferences.edit().putLong(CONTACT_FORM_SENT_TIME, System.currentTimeMillis()).apply()
    }

    /** 0 when no form was ever sent. */
    override suspend fun getContactFormSentTime(): Long = preferences.getLong(CONTACT_FORM_SENT_TIME, 0L)

    companion object {
        private const val TAG = "SessionManager"
        private const val SESSION_PREFERENCES = "SESSION_PREFERENCES"
        private const val TOKEN = "TOKEN"
        private const val CLOUD_TOKEN = "CLOUD_TOKEN_"
        private const val CONTACT_FORM_SENT_TIME = "CONTACT_FORM_SENT_TIME"
        private const val GUEST = "guest"
        private const val REGISTERED = "registered"
    }
}
