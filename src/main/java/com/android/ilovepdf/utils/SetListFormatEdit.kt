/*
 * Writes the chosen list format into the preferences being edited as the IS_GRID_FORMAT flag.
 */
package com.android.ilovepdf.utils

import androidx.datastore.preferences.core.MutablePreferences

class SetListFormatEdit(private val format: FileListFormat) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // With no else branch, a new FileListFormat case fails compilation until it is mapped
        // here.
        preferences[SettingsManagerImpl.IS_GRID_FORMAT] = when (format) {
            FileListFormat.ListFormat -> false
            FileListFormat.GridFormat -> true
        }
    }

}
