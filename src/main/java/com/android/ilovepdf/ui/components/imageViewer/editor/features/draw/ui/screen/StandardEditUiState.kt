/*
 * Holds one immutable snapshot of the image editor screen: visibility and undo/redo flags, the
 * available and selected filters and adjustments, the external edit apps and the current image.
 * Updates are made by building a new copy.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import android.content.pm.ResolveInfo
import android.net.Uri
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter

data class StandardEditUiState(
    val isUiVisible: Boolean = true,
    val showOriginal: Boolean = false,
    val canRevert: Boolean = false,
    val canRedo: Boolean = false,
    val shouldShowSnack: Boolean = false,
    val filters: List<ImageFilter> = emptyList(),
    val selectedFilter: ImageFilter? = null,
    val adjustmentFilters: List<AdjustmentFilter> = emptyList(),
    val selectedAdjustment: Pair<AdjustmentFilter, Float>? = null,
    val adjustState: AdjustState = AdjustState(),
    val editApps: List<ResolveInfo> = emptyList(),
    val currentUri: Uri = Uri.EMPTY,
)
