package com.android.ilovepdf.ui.screens

import kotlinx.coroutines.flow.FlowCollector

/**
 * Invokes [onNearEnd] whenever the collected value is true.
 */
internal class NearEndCollectorFirst(
    private val onNearEnd: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False values are ignored, and every true emission calls onNearEnd again.
        if (value) onNearEnd()
    }
}
