package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.runtime.State

/**
 * Ejecuta la última acción de retroceso disponible.
 */
private fun invokeLatestOnBack(latestOnBack: State<() -> Unit>) {
    // The State is read at call time, so the latest lambda runs.
    latestOnBack.value()
}
