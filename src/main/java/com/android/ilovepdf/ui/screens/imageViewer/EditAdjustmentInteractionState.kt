package com.android.ilovepdf.ui.screens.imageViewer

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom.EditAdjustmentDragConfig

/**
 * Holds the selected adjustment filter with its Float value; onSelectedAdjustmentChange accepts
 * null, the same as selectedAdjustment.
 */
data class EditAdjustmentInteractionState(
    val selectedAdjustment: Pair<AdjustmentFilter, Float>?,
    val isDraggingFromViewport: Boolean,
    val viewportDragConfig: EditAdjustmentDragConfig?,
    val onSelectedAdjustmentChange: (Pair<AdjustmentFilter, Float>?) -> Unit,
    val onEditorPageChanged: () -> Unit
)
