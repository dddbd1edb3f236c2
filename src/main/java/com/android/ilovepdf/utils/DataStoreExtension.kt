package com.android.ilovepdf.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Files order persistent storage
val Context.orderDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "files_order"
)

// List format persistent storage
val Context.listFormatDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "list_format"
)

// Files Settings persistent storage
val Context.filesListSettingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "file_settings"
)

// Tools Settings persistent storage
val Context.toolsListSettingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "tool_settings"
)

// The badge of the features
val Context.featuresBadgeDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "feature_badges"
)

// The badges of the app
val Context.appBadges: DataStore<Preferences> by preferencesDataStore(
    name = "i_love_pdf_app_badges"
)
