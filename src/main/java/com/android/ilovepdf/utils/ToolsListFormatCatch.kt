/*
 * Given any error, emits empty Preferences into a DataStore flow instead of passing the error on.
 * The cause is ignored, and the signature fits Flow.catch.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.emitEmptyPreferences(cause: Throwable) {
    emit(emptyPreferences())
}
