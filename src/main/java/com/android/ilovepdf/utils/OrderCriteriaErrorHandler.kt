package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import kotlinx.coroutines.flow.FlowCollector

/** Emits empty preferences when the upstream flow fails. */
internal class OrderCriteriaErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        // The throwable is dropped, so downstream reads every key as absent and falls back to
        // defaults.
        collector.emit(emptyPreferences())
    }
}
