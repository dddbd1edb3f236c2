/*
 * Pairs filter with newValue and passes it to onAdjustmentChange with the flag false; apart from
 * that flag it matches commitAdjustment.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter

private suspend fun previewAdjustment(
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    filter: AdjustmentFilter,
    newValue: Float
) {
    onAdjustmentChange(false, filter to newValue)
}
