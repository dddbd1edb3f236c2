/*
 * Maps a Preferences flow to FileListFormat values: each collect call wraps the caller's collector
 * in a new ListFormatMapCollector, so every collection re-collects upstream on its own.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListFormatMapFlow(
    private val upstream: Flow<Preferences>,
    private val settingsManager: SettingsManagerImpl
) : Flow<FileListFormat> {
    override suspend fun collect(collector: FlowCollector<FileListFormat>) {
        upstream.collect(ListFormatMapCollector(collector, settingsManager))
    }
}
