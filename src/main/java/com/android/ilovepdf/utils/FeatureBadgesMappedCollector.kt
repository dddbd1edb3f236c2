package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that extracts the badge-shown boolean for one feature from preferences. */
class FeatureBadgesMappedCollector(
    private val collector: FlowCollector<Boolean>,
    private val feature: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A feature with no stored key reads as false, so a badge counts as unshown until it is
        // recorded.
        collector.emit(value[booleanPreferencesKey(feature)] ?: false)
    }
}
