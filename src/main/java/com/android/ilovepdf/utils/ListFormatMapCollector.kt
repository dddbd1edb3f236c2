/*
 * Adapts a collector of FileListFormat so it can take Preferences snapshots, converting each one
 * with getFormat called in settingsManager's scope.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class ListFormatMapCollector(
    private val downstream: FlowCollector<FileListFormat>,
    private val settingsManager: SettingsManagerImpl
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        return downstream.emit(with(settingsManager) { value.getFormat() })
    }

}
