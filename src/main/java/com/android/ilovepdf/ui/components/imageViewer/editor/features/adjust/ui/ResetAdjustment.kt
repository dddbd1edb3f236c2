/*
 * Pairs filter with its defaultValue and passes it to onAdjustmentChange with the flag false,
 * whatever state the filter is in.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter

private suspend fun resetAdjustment(

    onAdjustmentChange: suspend (

        isApplied: Boolean,

        Pair<AdjustmentFilter, Float>

    ) -> Unit,

    filter: AdjustmentFilter

) {

    onAdjustmentChange(false, filter to filter.defaultValue)

}
