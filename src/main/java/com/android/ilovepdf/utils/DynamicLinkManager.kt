/*
 * Contract for reading a companion Uri from a possibly null intent and for routing an intent to
 * one of two supplied actions.
 */
package com.android.ilovepdf.utils

import android.content.Intent
import android.net.Uri

interface DynamicLinkManager {
    suspend fun getCompanionUri(intent: Intent?): Uri?
    fun checkForPendingIntent(
        intent: Intent,
        launchIntentAction: (intent: Intent) -> Unit,
        defaultAction: () -> Unit
    )
}
