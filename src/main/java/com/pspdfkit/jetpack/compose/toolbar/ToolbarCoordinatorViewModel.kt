package com.pspdfkit.jetpack.compose.toolbar

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pspdfkit.compose.toolbar.adapter.ToolbarCoordinator

/**
 * ViewModel that owns a [ToolbarCoordinator] and persists its state through the
 * [SavedStateHandle].
 */
internal class ToolbarCoordinatorViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The restored state is null when nothing was saved under the key, so the coordinator starts
     * fresh.
     */
    val coordinator: ToolbarCoordinator = ToolbarCoordinator(
        scope = viewModelScope,
        restoreSnapshot = savedStateHandle.get<Bundle>(SAVED_STATE_KEY)?.toRestoreMap(),
    )

    init {
        // The provider runs when the handle saves, so it captures the coordinator state at that
        // moment, not at init.
        savedStateHandle.setSavedStateProvider(SAVED_STATE_KEY) {
            coordinator.saveState().toBundle()
        }
    }

    override fun onCleared() {
        // This runs when the owning store is cleared for good, not on a configuration change.
        coordinator.close()
        super.onCleared()
    }

    private companion object {
        const val SAVED_STATE_KEY = "com.pspdfkit.compose.toolbar.coordinator"

        /**
         * Converts a [Bundle] (from SavedStateHandle) back to the map format
         * expected by [ToolbarCoordinator]. Null values are skipped.
         */
        @Suppress("DEPRECATION")
        fun Bundle.toRestoreMap(): Map<String, Any> {
            val map = mutableMapOf<String, Any>()
            for (key in keySet()) {
                // Null values are skipped because the result map holds non-null values.
                val value = get(key) ?: continue
                map[key] = value
            }
            return map
        }

        /**
         * Converts the map from [ToolbarCoordinator.saveState] to a [Bundle]
         * for SavedStateHandle.
         */
        fun Map<String, Any>.toBundle(): Bundle {
            return Bundle(size).apply {
                for ((key, value) in this@toBundle) {
                    // Only Boolean, Float and String values are written. Values of any other type
                    // are left out of the Bundle.
                    when (value) {
                        is Boolean -> putBoolean(key, value)
                        is Float -> putFloat(key, value)
                        is String -> putString(key, value)
                    }
                }
            }
        }
    }
}
