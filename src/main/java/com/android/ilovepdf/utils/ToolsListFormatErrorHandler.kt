/*
 * Recovers a failed Preferences flow by emitting empty preferences instead of rethrowing.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Preferences>.handleToolsListFormatError(error: Throwable) {
    // Any error type yields the same empty result.
    emit(emptyPreferences())
}
