/*
 * Gathers the standard image editor's callbacks into one value, covering showing the original,
 * revert and redo, history, saving a copy, navigation, bottom bar position, snackbar dismissal,
 * adjustments, mirroring, rotation and filter choice.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter

/**
 * As a data class, equality compares each lambda by reference, so instances built from fresh
 * lambdas are never equal; onSelectedAdjustmentChange accepts null.
 */
data class StandardEditActions(
    val onShowOriginalChange: (Boolean) -> Unit,
    val onRevert: () -> Unit,
    val onRedo: () -> Unit,
    val onShowHistory: () -> Unit,
    val onSaveCopy: () -> Unit,
    val onNavigateUp: () -> Unit,
    val onNavigateToCrop: () -> Unit,
    val onBottomBarPositioned: (Float) -> Unit,
    val onDismissSnack: () -> Unit,
    val onAddAdjustment: (
        Boolean, Pair<AdjustmentFilter, Float>
    ) -> Unit,
    val onSelectedAdjustmentChange: (Pair<AdjustmentFilter, Float>?) -> Unit,
    val onMirrorHorizontal: () -> Unit,
    val onMirrorVertical: () -> Unit,
    val onRotate: (Float) -> Unit,
    val onFilterSelected: (ImageFilter) -> Unit
)
