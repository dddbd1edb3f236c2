/*
 * Pairs filter with newValue and passes it to onAdjustmentChange with the flag true, unlike
 * previewAdjustment, which passes false.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter

private suspend fun commitAdjustment(
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    filter: AdjustmentFilter,
    newValue: Float
) {
    onAdjustmentChange(true, filter to newValue)
}
