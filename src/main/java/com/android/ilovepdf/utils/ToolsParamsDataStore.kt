/*
 * Gives every Context one shared Preferences DataStore, saved under the file name
 * tool_params_datastore.
 */
package com.android.ilovepdf.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.paramsDataStore: DataStore<Preferences> by preferencesDataStore("tool_params_datastore")

@JvmName("paramsDataStoreOf")
fun getParamsDataStore(context: Context): DataStore<Preferences> = context.paramsDataStore
