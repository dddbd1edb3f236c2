package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow decorator that maps preferences into indexed format and order values. */
class FileListFormatMappedFlow(
    private val upstream: Flow<Preferences>,
    private val settingsManager: SettingsManagerImpl
) : Flow<Map<Int, Any>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, Any>>) {
        // Each collect re-collects upstream, so every preferences emission is mapped again through
        // settingsManager into a new map.
        upstream.collect(FileListFormatMappedCollector(collector, settingsManager))
    }
}
