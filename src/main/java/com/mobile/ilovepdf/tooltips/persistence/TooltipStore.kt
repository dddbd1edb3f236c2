/*
 * Persists tooltip-flow progress in a Preferences DataStore: a set of completed flow ids, plus one
 * active flow and its step index. load reads a single snapshot into PersistedRuntime. Each other
 * method runs one atomic edit. markCompleted always clears the active pair, while resetFlow clears
 * it only when it names that flow.
 */
package com.mobile.ilovepdf.tooltips.persistence

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

/**
 * The property delegate yields one shared DataStore per process for this file name, which
 * DataStore needs to avoid conflicting writers.
 */
private val Context.tooltipDataStore: DataStore<Preferences> by preferencesDataStore(name = "tooltip_kit")

internal class TooltipStore(private val context: Context) {

    suspend fun load(): PersistedRuntime {
        // first() takes the current snapshot and stops collecting, so later writes are not seen by
        // this result.
        val prefs = context.tooltipDataStore.data.first()
        return PersistedRuntime(
            completedFlowIds = prefs[Keys.completed] ?: emptySet(),
            activeFlowId = prefs[Keys.activeFlow],
            activeStepIndex = prefs[Keys.activeStep] ?: 0,
        )
    }

    // The flow id and step are written in one edit, so a reader never sees one without the other.
    suspend fun saveActive(flowId: String, stepIndex: Int) {
        context.tooltipDataStore.edit {
            it[Keys.activeFlow] = flowId
            it[Keys.activeStep] = stepIndex
        }
    }

    suspend fun clearActive() {
        context.tooltipDataStore.edit {
            it.remove(Keys.activeFlow)
            it.remove(Keys.activeStep)
        }
    }

    suspend fun markCompleted(flowId: String) {
        context.tooltipDataStore.edit { prefs ->
            prefs[Keys.completed] = (prefs[Keys.completed] ?: emptySet()).toMutableSet().apply { add(flowId) }
            prefs.remove(Keys.activeFlow)
            prefs.remove(Keys.activeStep)
        }
    }

    suspend fun resetFlow(flowId: String) {
        context.tooltipDataStore.edit { prefs ->
            prefs[Keys.completed] = (prefs[Keys.completed] ?: emptySet()).toMutableSet().apply { remove(flowId) }
            if (prefs[Keys.activeFlow] == flowId) {
                prefs.remove(Keys.activeFlow)
                prefs.remove(Keys.activeStep)
            }
        }
    }

    suspend fun resetAll() {
        // Wipes every key in this store, completed ids included.
        context.tooltipDataStore.edit { it.clear() }
    }

    private object Keys {
        val completed: Preferences.Key<Set<String>> = stringSetPreferencesKey("completed_flow_ids")
        val activeFlow: Preferences.Key<String> = stringPreferencesKey("active_flow_id")
        val activeStep: Preferences.Key<Int> = intPreferencesKey("active_step_index")
    }
}
