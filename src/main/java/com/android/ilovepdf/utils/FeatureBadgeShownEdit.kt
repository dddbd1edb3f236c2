package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Mutation invocable that records whether a feature's badge has been shown. */
internal class FeatureBadgeShownEdit(
    private val feature: String,
    private val shown: Boolean
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // The feature string itself is the key, so a later call for the same feature overwrites
        // the earlier value.
        preferences[booleanPreferencesKey(feature)] = shown
    }
}
