/*
 * Builds the updated filter/value pair, reports it through onFilterSelected, then passes it to
 * onAdjustmentChange with the flag true.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter

private suspend fun applySelectedAdjustment(
    selected: Pair<AdjustmentFilter, Float>?,
    newValue: Float,
    adj: AdjustmentFilter,
    onFilterSelected: (Pair<AdjustmentFilter, Float>) -> Unit,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit
) {
    // A non-null selected keeps its own filter and ignores adj, e.g. (X, 0.2) with newValue 0.5
    // gives (X, 0.5).
    val updated = selected?.copy(second = newValue) ?: (adj to newValue)
    onFilterSelected(updated)
    onAdjustmentChange(true, updated)
}
