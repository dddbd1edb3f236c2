/*
 * Persists each tool's Params in a Preferences DataStore as a string keyed by the tool's
 * internalName, converting with ParamsToString in both directions. Saving again for the same tool
 * overwrites the earlier entry. Reading a key that was never stored, or was deleted, returns null.
 */
package com.android.ilovepdf.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.android.ilovepdf.presentation.tools.Tools
import com.solsatro.ilovepdfsdk.params.Params
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class ToolsParamsDataStoreManager(private val dataStore: DataStore<Preferences>) :
    StoreToolsParamsInterface {

    private suspend fun storeToolParams(toolName: String, jsonParams: String) {
        dataStore.edit { preferences ->
            preferences[stringPreferencesKey(toolName)] = jsonParams
        }
    }

    override suspend fun storeToolManagerParams(tool: Tools, params: Params) {
        val jsonParams = ParamsToString.paramsToString(params)
        storeToolParams(tool.internalName, jsonParams)
    }


    override suspend fun getToolParams(tool: Tools): Params? {
        // Only the first emission of the data flow is taken, which is the current snapshot, so the
        // call returns instead of observing later changes.
        return dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(tool.internalName)]
        }.firstOrNull()?.let { ParamsToString.stringToParams(it) }
    }

    override suspend fun deleteToolParams(tool: Tools) {
        dataStore.edit { preferences ->
            preferences.remove(stringPreferencesKey(tool.internalName))
        }
    }
}
