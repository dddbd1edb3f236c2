package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that maps preferences into an indexed map of format type and sort order. */
class FileListFormatMappedCollector(
    private val collector: FlowCollector<Map<Int, Any>>,
    private val settingsManager: SettingsManagerImpl
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Keys are positional: 0 is the format and 1 the order, and callers must cast because
        // values are typed Any.
        val data = mapOf(
            SettingsManagerImpl.FORMAT to with(settingsManager) { value.getFormat() },
            SettingsManagerImpl.ORDER to with(settingsManager) { value.getOrder() }
        )
        collector.emit(data)
    }
}
