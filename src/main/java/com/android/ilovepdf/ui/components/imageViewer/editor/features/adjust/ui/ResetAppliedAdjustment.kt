/*
 * Sends filter at its defaultValue with the flag false, like resetAdjustment, but only when
 * isApplied is true.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter

private suspend fun resetAppliedAdjustment(
    isApplied: Boolean,
    onAdjustmentChange: suspend (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
    filter: AdjustmentFilter
) {
    // When isApplied is false, onAdjustmentChange is never called.
    if (isApplied) {
        onAdjustmentChange(false, filter to filter.defaultValue)
    }
}
