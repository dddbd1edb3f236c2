package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class ToolsListFormatMapCollector(
    private val downstream: FlowCollector<FileListFormat>,
    private val settingsManager: SettingsManagerImpl
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Unlike ListFormatMapCollector, this passes true to getFormat for every snapshot.
        return downstream.emit(with(settingsManager) { value.getFormat(true) })
    }

}
