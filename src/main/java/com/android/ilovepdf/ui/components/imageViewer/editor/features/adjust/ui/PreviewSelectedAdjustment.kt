/*
 * Does the same as applySelectedAdjustment but passes false to onAdjustmentChange, after reporting
 * the updated pair through onFilterSelected first.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter

private suspend fun previewSelectedAdjustment(
    selected: Pair<AdjustmentFilter, Float>?,
    newValue: Float,
    adj: AdjustmentFilter,
    onFilterSelected: (Pair<AdjustmentFilter, Float>) -> Unit,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit
) {
    // With selected null, adj is paired with newValue, e.g. adj Y and 0.7 give (Y, 0.7).
    val updated = selected?.copy(second = newValue) ?: (adj to newValue)
    onFilterSelected(updated)
    onAdjustmentChange(false, updated)
}
