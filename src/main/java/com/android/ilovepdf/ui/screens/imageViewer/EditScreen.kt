package com.android.ilovepdf.ui.screens.imageViewer

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.zIndex
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.EditorPage
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawColorTarget
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.DrawActionsWrapper
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.EditorViewportState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom.EditAdjustmentDragConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.interaction.zoom.EditZoomableLayout
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditImageViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.CompareChipButton
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.EditOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * Editor screen helpers: small state accessors for its flags, the swipe
 * handlers for the filter strip, and the composable content for the filter
 * preview and the overlay above it.
 */

private fun firstFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setFirstFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun secondFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setSecondFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isComparePressed(state: MutableState<Boolean>): Boolean = state.value

private fun setComparePressed(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun drawColorTargetOf(state: MutableState<DrawColorTarget>): DrawColorTarget = state.value

private fun thirdFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setThirdFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun fourthFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setFourthFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun fifthFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setFifthFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isDiscardDialogShown(state: MutableState<Boolean>): Boolean = state.value

private fun setDiscardDialogShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isViewportZoomed(state: MutableState<Boolean>): Boolean = state.value

private fun setViewportZoomed(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun isCropOpening(state: MutableState<Boolean>): Boolean = state.value

private fun setCropOpening(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun swipeDirectionOf(state: MutableState<FilterSwipeDirection?>): FilterSwipeDirection? = state.value

// Selects the basic option; throws if the list has none.
private fun selectBasicOption(state: MutableState<EditOption>, options: SnapshotStateList<EditOption>) {
    // An existing BASIC option is the only valid target; the list order decides which one is
    // picked when several match.
    state.value = options.first { it.id == EditorPage.BASIC }
}

// Asks before discarding pending edits, otherwise leaves the editor.
private fun onBackClicked(
    model: EditImageViewModel,
    onFinish: (Any?) -> Unit,
    hasChangesState: State<Boolean>,
    discardDialogState: MutableState<Boolean>,
) {
    if (isEditDirty(hasChangesState)) {
        setDiscardDialogShown(discardDialogState, true)
    } else {
        // The cancel reaches the model before the screen is finished with a null result.
        model.onEditCancelClicked()
        onFinish(null)
    }
}

private fun firstFloat(state: MutableFloatState): Float = state.floatValue

private fun secondFloat(state: MutableFloatState): Float = state.floatValue

// Ignored while the crop editor is already being opened.
private fun onCropClicked(
    model: EditImageViewModel,
    scope: CoroutineScope,
    cropOpeningState: MutableState<Boolean>,
    onOpenCrop: suspend (EditImageViewModel) -> Unit,
) {
    if (!isCropOpening(cropOpeningState)) {
        model.onCropOpenClicked()
        scope.launch {
            // The flag stays set for the whole suspend call, so clicks during it are ignored; it
            // is cleared only when onOpenCrop returns normally.
            setCropOpening(cropOpeningState, true)
            onOpenCrop(model)
            setCropOpening(cropOpeningState, false)
        }
    }
}

// A filter picked directly from the strip is shown without a slide animation.
private fun onFilterSelected(
    model: EditImageViewModel,
    swipeDirectionState: MutableState<FilterSwipeDirection?>,
    filter: ImageFilter,
) {
    // Clearing the direction before addFilter makes the next bitmap change use the instant
    // transition.
    setSwipeDirection(swipeDirectionState, null)
    model.addFilter(filter)
}

@Composable
private fun BoxScope.EditViewport(
    viewportState: EditorViewportState?,
    isComparing: Boolean,
    page: EditorPage,
    adjustmentState: EditAdjustmentInteractionState,
    layoutDirection: LayoutDirection,
    filtersState: State<List<ImageFilter>>,
    selectedFilterState: State<ImageFilter>,
    model: EditImageViewModel,
    flags: EditScreenModeFlags,
    canCompare: Boolean,
    zoomState: MutableState<Boolean>,
    swipeDirectionState: MutableState<FilterSwipeDirection?>,
    wrapper: DrawActionsWrapper,
    comparePressedState: MutableState<Boolean>,
    filterState: State<ImageFilter>,
) {
    // With no viewport state, nothing is drawn: no preview, no indicator and no compare chip.
    if (viewportState != null) {
        // A zoomed viewport is raised above the surrounding controls.
        val modifier = Modifier
            .fillMaxSize()
            .zIndex(if (isViewportZoomed(zoomState) && !isComparing) 20f else 0f)
        // Filter swipes work only on the FILTERS page, and stop while comparing or while the
        // viewport is zoomed.
        val swipeEnabled = page == EditorPage.FILTERS && !isComparing && !isViewportZoomed(zoomState)
        val viewportDragConfig: EditAdjustmentDragConfig = adjustmentState.viewportDragConfig
        // Rebuilt only when one of these keys changes. swipeDirectionState is not a key, so the
        // first one passed stays captured.
        val onSwipeLeft = remember(layoutDirection, filtersState, selectedFilterState, model) {
            { swipeFilterLeft(layoutDirection, filtersState, selectedFilterState, model, swipeDirectionState) }
        }
        val onSwipeRight = remember(layoutDirection, filtersState, selectedFilterState, model) {
            { swipeFilterRight(layoutDirection, filtersState, selectedFilterState, model, swipeDirectionState) }
        }
        // Remembered without keys, this lambda keeps the zoomState from the first composition even
        // if a different state is passed later. The compare chip callbacks below behave the same
        // way.
        val onZoomChanged = remember {
            { zoomed: Boolean -> setViewportZoomed(zoomState, zoomed) }
        }
        EditZoomableLayout(
            modifier,
            true,
            swipeEnabled,
            viewportDragConfig,
            onSwipeLeft,
            onSwipeRight,
            onZoomChanged,
        ) {
            FilterPreview(
                viewportState,
                swipeDirectionState,
                wrapper,
                isComparing,
                comparePressedState,
                filterState,
            )
        }
        // At 25f this stays above a zoomed viewport, which is raised to 20f. It is shown only
        // while an adjustment is dragged from the viewport on the ADJUST page.
        ViewportAdjustmentDragIndicator(
            adjustmentState.selectedAdjustment,
            adjustmentState.isDraggingFromViewport && page == EditorPage.ADJUST,
            Modifier
                .align(Alignment.TopCenter)
                .statusBarsPadding()
                .padding(top = if (flags.isTwoPane) 32.dp else 64.dp)
                .zIndex(25f),
        )
        // The chip appears only in two-pane layout, when comparing is possible, and while the
        // viewport is neither zoomed nor already comparing.
        AnimatedVisibility(
            visible = flags.isTwoPane && !isComparing && !isViewportZoomed(zoomState) && canCompare,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(
                    top = if (flags.isTwoPane) 32.dp else ILovePDFSpacing.current.sm,
                    end = if (flags.isTwoPane) 32.dp else ILovePDFSpacing.current.lg,
                ),
            enter = fadeIn() + scaleIn(initialScale = 0.8f),
            exit = fadeOut() + scaleOut(targetScale = 0.8f),
        ) {
            // The original image is shown only while the chip is held.
            CompareChipButton(
                Modifier,
                remember { { setComparePressed(comparePressedState, true) } },
                remember { { setComparePressed(comparePressedState, false) } },
            )
        }
    }
}

private fun swipeFilterLeft(
    layoutDirection: LayoutDirection,
    filtersState: State<List<ImageFilter>>,
    selectedFilterState: State<ImageFilter>,
    model: EditImageViewModel,
    swipeDirectionState: MutableState<FilterSwipeDirection?>,
) {
    // The step depends on layoutDirection, so the same gesture can move either way through the
    // filter list. When no adjacent filter comes back, neither the direction nor the filter
    // changes.
    val step = filterStepForSwipeLeft(layoutDirection)
    val filter = filtersOf(filtersState).adjacentFilter(selectedFilterOf(selectedFilterState), step)
    if (filter != null) {
        // The direction is stored before addFilter so the preview already sees it when the new
        // filtered bitmap arrives.
        setSwipeDirection(swipeDirectionState, FilterSwipeDirection.Left)
        model.addFilter(filter)
    }
}

private fun swipeFilterRight(
    layoutDirection: LayoutDirection,
    filtersState: State<List<ImageFilter>>,
    selectedFilterState: State<ImageFilter>,
    model: EditImageViewModel,
    swipeDirectionState: MutableState<FilterSwipeDirection?>,
) {
    val step = filterStepForSwipeRight(layoutDirection)
    val filter = filtersOf(filtersState).adjacentFilter(selectedFilterOf(selectedFilterState), step)
    if (filter != null) {
        setSwipeDirection(swipeDirectionState, FilterSwipeDirection.Right)
        model.addFilter(filter)
    }
}

@Composable
private fun FilterPreview(
    state: EditorViewportState,
    swipeDirectionState: MutableState<FilterSwipeDirection?>,
    wrapper: DrawActionsWrapper,
    isComparing: Boolean,
    compareActiveState: MutableState<Boolean>,
    filterState: State<ImageFilter>,
) {
    val swipeDirection = swipeDirectionOf(swipeDirectionState)
    val targetBitmap: Bitmap? = state.filteredBitmap

    // Swiped filters slide in from the swipe side; any other change is instant.
    val filterTransition = remember<AnimatedContentTransitionScope<Bitmap?>.() -> ContentTransform>(swipeDirection,) {
        {
            // A Left swipe brings the new bitmap in from the right edge (offset +width) while the
            // old one leaves to the left; Right mirrors this. A swipe direction with an unchanged
            // bitmap still swaps instantly.
            if (swipeDirection != null && initialState != targetState) {
                val enterOffset: (Int) -> Int = if (swipeDirection == FilterSwipeDirection.Left) { { it } } else { { -it } }
                val exitOffset: (Int) -> Int = if (swipeDirection == FilterSwipeDirection.Left) { { -it } } else { { it } }
                slideInHorizontally(
                    animationSpec = tween(260),
                    initialOffsetX = enterOffset
                ) + fadeIn(tween(260)) togetherWith slideOutHorizontally(
                    animationSpec = tween(260),
                    targetOffsetX = exitOffset
                ) + fadeOut(
                    tween(260)
                )
            } else {
                // A zero-length tween swaps the bitmaps in one frame, so tapping a filter or any
                // non-swipe update never slides.
                fadeIn(tween(0)) togetherWith fadeOut(tween(0))
            }
        }
    }

    // Every new filteredBitmap, including null, is a new target state and runs the transition
    // chosen above.
    AnimatedContent(
        targetState = targetBitmap,
        transitionSpec = filterTransition,
        label = "filterViewportTransition",
    ) { displayedBitmap ->
        filterPreviewFrame(
            state,
            wrapper,
            isComparing,
            compareActiveState,
            filterState,
            displayedBitmap,
        )
    }
}
