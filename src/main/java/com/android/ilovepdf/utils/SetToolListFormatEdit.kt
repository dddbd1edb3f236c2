/*
 * Writes the chosen format to the same IS_GRID_FORMAT key that SetListFormatEdit uses, so both
 * edits overwrite one shared setting.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.MutablePreferences

class SetToolListFormatEdit(private val format: FileListFormat) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsManagerImpl.IS_GRID_FORMAT] = when (format) {
            FileListFormat.ListFormat -> false
            FileListFormat.GridFormat -> true
        }
    }
}
