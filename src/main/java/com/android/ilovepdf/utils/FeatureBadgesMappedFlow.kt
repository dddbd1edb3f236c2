package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow decorator that maps preferences to whether a feature badge has been shown. */
class FeatureBadgesMappedFlow(
    private val upstream: Flow<Preferences>,
    private val feature: String
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing is read until collected, and each collection re-collects upstream through a
        // fresh wrapper around the given collector.
        upstream.collect(FeatureBadgesMappedCollector(collector, feature))
    }
}
