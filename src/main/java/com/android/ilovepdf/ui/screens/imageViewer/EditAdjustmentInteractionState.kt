/*
 * Tracks which image adjustment is selected in the editor and whether the user is dragging its
 * value directly on the viewport. The selection is stored only as an Adjustment tag, and the
 * filter and its value are looked up again from the filter list and AdjustState. A drag config is
 * built only on the adjust page with drawing, zoom and show-original all off. Its callbacks report
 * values through onAddAdjustment with true while dragging and false when the drag ends.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom.EditAdjustmentDragConfig
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.EditorPage
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.Adjustment
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState

/**
 * The screen receives this snapshot; viewportDragConfig is null whenever viewport dragging is not
 * allowed, even if an adjustment is selected.
 */
data class EditAdjustmentInteractionState(
    val selectedAdjustment: Pair<AdjustmentFilter, Float>?,
    val isDraggingFromViewport: Boolean,
    val viewportDragConfig: EditAdjustmentDragConfig?,
    val onSelectedAdjustmentChange: (Pair<AdjustmentFilter, Float>?) -> Unit,
    val onEditorPageChanged: () -> Unit
)

@Composable
fun rememberEditAdjustmentInteractionState(
    selectedPage: EditorPage,
    isDrawingMode: Boolean,
    isZoomed: Boolean,
    showOriginal: Boolean,
    canRevert: Boolean,
    adjustmentFilters: List<AdjustmentFilter>,
    adjustState: AdjustState,
    onAddAdjustment: (Boolean, Pair<AdjustmentFilter, Float>) -> Unit,
): EditAdjustmentInteractionState {
    var selectedAdjustmentTag by remember { mutableStateOf<Adjustment?>(null) }
    var isDraggingFromViewport by remember { mutableStateOf(false) }
    /**
     * The remembered lambdas below read the callback through this state, so they call the newest
     * one without being rebuilt each time the caller passes a new lambda.
     */
    val updatedOnAddAdjustment by rememberUpdatedState(onAddAdjustment)

    /**
     * This is null when no tag is selected or when no filter in adjustmentFilters has the stored
     * tag.
     */
    val selectedAdjustmentPair = remember(selectedAdjustmentTag, adjustmentFilters, adjustState) {
        selectedAdjustmentTag
            ?.let { tag -> adjustmentFilters.firstOrNull { it.tag == tag } }
            ?.let { filter -> filter to valueFor(adjustState, filter) }
    }

    /**
     * When nothing can be reverted, for example after every adjustment is undone, both the
     * selection and the drag flag reset.
     */
    LaunchedEffect(canRevert) {
        if (!canRevert) {
            selectedAdjustmentTag = null
            isDraggingFromViewport = false
        }
    }

    /**
     * A tag that is no longer in adjustmentFilters is cleared here, so a stale selection is not
     * kept.
     */
    LaunchedEffect(selectedAdjustmentTag, adjustmentFilters) {
        val selectedTag = selectedAdjustmentTag ?: return@LaunchedEffect
        if (adjustmentFilters.none { it.tag == selectedTag }) {
            selectedAdjustmentTag = null
            isDraggingFromViewport = false
        }
    }

    /**
     * If any one of the four conditions fails, the config is null but the selection itself stays.
     */
    val dragConfig = selectedAdjustmentPair?.takeIf {
        selectedPage == EditorPage.ADJUST &&
            !isDrawingMode &&
            !isZoomed &&
            !showOriginal
    }?.let { (filter, value) ->
        val onStart = remember(filter) {
            {
                selectedAdjustmentTag = filter.tag
                isDraggingFromViewport = true
            }
        }
        val onValueChange = remember(filter, updatedOnAddAdjustment) {
            { nextValue: Float ->
                selectedAdjustmentTag = filter.tag
                // True marks an in-progress value, and the finished callback below sends false
                // with the final value.
                updatedOnAddAdjustment(true, filter to nextValue)
            }
        }
        val onValueChangeFinished = remember(filter, updatedOnAddAdjustment) {
            { finalValue: Float ->
                selectedAdjustmentTag = filter.tag
                isDraggingFromViewport = false
                updatedOnAddAdjustment(false, filter to finalValue)
            }
        }

        EditAdjustmentDragConfig(
            minValue = filter.minValue,
            maxValue = filter.maxValue,
            currentValue = value,
            onValueChangeStarted = onStart,
            onValueChanged = onValueChange,
            onValueChangeFinished = onValueChangeFinished,
        )
    }

    return EditAdjustmentInteractionState(
        selectedAdjustment = selectedAdjustmentPair,
        isDraggingFromViewport = isDraggingFromViewport,
        viewportDragConfig = dragConfig,
        onSelectedAdjustmentChange = remember {
            { pair: Pair<AdjustmentFilter, Float>? -> selectedAdjustmentTag = pair?.first?.tag }
        },
        onEditorPageChanged = remember {
            { isDraggingFromViewport = false }
        },
    )
}

/**
 * This returns the stored value for the filter's tag; for example, ROTATE reads rotation.
 */
private fun valueFor(
    adjustState: AdjustState,
    filter: AdjustmentFilter,
): Float {
    return when (filter.tag) {
        Adjustment.BRIGHTNESS -> adjustState.brightness
        Adjustment.CONTRAST -> adjustState.contrast
        Adjustment.SATURATION -> adjustState.saturation
        Adjustment.SHADOWS -> adjustState.shadows
        Adjustment.HIGHLIGHTS -> adjustState.highlights
        Adjustment.VIGNETTE -> adjustState.vignette
        Adjustment.ROTATE -> adjustState.rotation
    }
}
