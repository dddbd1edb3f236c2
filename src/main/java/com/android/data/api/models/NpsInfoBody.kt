/*
 * Holds pollId, userId and deviceId; pollId defaults to null, while userId is nullable but must
 * still be passed.
 */
package com.android.data.api.models

data class NpsInfoBody(
    val pollId: Int? = null,
    val userId: Int?,
    val deviceId: String
)
