/*
 * Declares suspending session state: a user token, tokens per CloudType, and the time the contact
 * form was sent.
 */
package com.android.domain

import com.android.common.models.CloudType

interface SessionManager {

    suspend fun storeToken(token: String)

    /**
     * The user token is nullable, but getCloudToken returns a non-null String.
     */
    suspend fun getUserToken(): String?

    suspend fun getUserType(): String

    suspend fun removeToken()

    suspend fun storeCloudToken(cloudType: CloudType, token: String)

    suspend fun getCloudToken(cloudType: CloudType): String

    suspend fun makeDebugFeedback(text: String)

    suspend fun storeContactFormSentTime()

    suspend fun getContactFormSentTime(): Long
}
