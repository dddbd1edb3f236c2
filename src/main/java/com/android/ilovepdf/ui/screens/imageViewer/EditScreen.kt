/*
 * Composes the image editor. EditScreen collects the EditImageViewModel and DrawViewModel flows
 * into state and keeps local flags for dialogs, zoom, crop preparation and a pending filter swipe.
 * It hands these to EditScreenContent, which picks the two-pane or single-pane scaffold, and to
 * EditScreenDialogs. The viewport runs from EditViewport through EditZoomableLayout and
 * FilterPreview's AnimatedContent down to EditorViewport. On the filters page, swipes pick the
 * neighbouring filter and record a direction that FilterPreview uses to slide the new bitmap in.
 * The selected EditOption's page decides which controls are shown, which pager page is scrolled to
 * and whether draw mode is opened or hidden.
 */
package com.android.ilovepdf.ui.screens.imageViewer

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.PrepareCropExecutionResult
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
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ExportOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels.DrawFloatingPanel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeSidePane
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeUI
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.EditorViewport
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditSidePane
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditUI
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditUiState
import com.android.ilovepdf.ui.jetTheme.ILovePDF_imgviewer_bg
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels.EmojiPickerBottomSheet
import com.android.ilovepdf.ui.components.imageViewer.editor.history.model.HistoryRecord
import com.android.ilovepdf.ui.components.imageViewer.editor.history.ui.EditHistoryBottomSheet
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout.EditSinglePaneScaffold
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout.EditTwoPaneDefaults
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout.EditTwoPaneScaffold
import com.android.ilovepdf.ui.components.imageViewer.viewer.dialog.SaveImageDialog
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.ilovepdf.BuildConfig
import com.android.ilovepdf.extensions.getEditImageCapableApps
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.DrawViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.toFloatingPanelUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.rememberDrawActionsWrapper
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditUiEvent
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.rememberEditOptions
import com.android.ilovepdf.ui.utils.ApplySystemBarsStyleModern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.shape.RoundedCornerShape
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.solsatro.androidbeatkit.components.buttons.basebutton.BeatKitButton
import kotlin.collections.getOrNull
import kotlin.collections.lastIndex
import kotlin.ranges.coerceIn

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

private fun setSwipeDirection(state: MutableState<FilterSwipeDirection?>, value: FilterSwipeDirection?) {
    state.value = value
}

private fun isEditDirty(state: State<Boolean>): Boolean = state.value

private fun filtersOf(state: State<List<ImageFilter>>): List<ImageFilter> = state.value

private fun selectedFilterOf(state: State<ImageFilter?>): ImageFilter? = state.value

private fun isDrawingDisabled(state: MutableState<Boolean>): Boolean = state.value

private fun currentDrawState(state: State<DrawState>): DrawState = state.value

private fun setExportShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setConfirmShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Selects the basic option; throws if the list has none.
private fun selectBasicOption(state: MutableState<EditOption>, options: SnapshotStateList<EditOption>) {
    state.value = options.first { it.id == EditorPage.BASIC }
}

// Asks before discarding pending edits, otherwise leaves the editor.
private fun onBackClicked(
    model: EditImageViewModel,
    onFinish: (Any?) -> Unit,
    hasChangesState: State<Boolean>,
    discardDialogState: MutableState<Boolean>,
) {
    // The State is read when the click happens, so the decision uses the latest pending-changes
    // value rather than one captured when the callback was built.
    if (isEditDirty(hasChangesState)) {
        setDiscardDialogShown(discardDialogState, true)
    } else {
        // With nothing pending, the model hears about the cancel before onFinish runs, and
        // onFinish gets null rather than an image path.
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
    // The model is notified synchronously on each accepted tap; the flag is raised for the
    // duration of onOpenCrop and lowered once it returns.
    if (!isCropOpening(cropOpeningState)) {
        model.onCropOpenClicked()
        scope.launch {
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
    // Clearing the direction before addFilter means the transition FilterPreview builds for the
    // next bitmap has no direction and uses the instant swap.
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
    selectedFilterState: State<ImageFilter?>,
    model: EditImageViewModel,
    flags: EditScreenModeFlags,
    canCompare: Boolean,
    zoomState: MutableState<Boolean>,
    swipeDirectionState: MutableState<FilterSwipeDirection?>,
    wrapper: DrawActionsWrapper,
    comparePressedState: MutableState<Boolean>,
    filterState: State<DrawState>,
) {
    // viewportState is null until both the base and filtered images are loaded; without it neither
    // the zoomable layout nor any of the indicators above it are composed.
    if (viewportState != null) {
        // A zoomed viewport is raised above the surrounding controls.
        val modifier = Modifier
            .fillMaxSize()
            .zIndex(if (isViewportZoomed(zoomState) && !isComparing) 20f else 0f)
        // Filter swiping works only on the filters page and is off while isComparing is set
        // (EditScreen passes the draw-page flag here) or while zoomed, so a pan on a zoomed image
        // is not read as a swipe.
        val swipeEnabled = page == EditorPage.FILTERS && !isComparing && !isViewportZoomed(zoomState)
        // Comes from rememberEditAdjustmentInteractionState, which EditScreen builds from the
        // selected page, zoom and compare flags, and is forwarded to EditZoomableLayout unchanged.
        val viewportDragConfig: EditAdjustmentDragConfig? = adjustmentState.viewportDragConfig
        // Keyed on the State holders and model rather than their values, so the lambda is rebuilt
        // only when the layout direction or a holder changes; swipeFilterLeft reads the current
        // list and selection from the holders each time it runs.
        val onSwipeLeft = remember(layoutDirection, filtersState, selectedFilterState, model) {
            { swipeFilterLeft(layoutDirection, filtersState, selectedFilterState, model, swipeDirectionState) }
        }
        val onSwipeRight = remember(layoutDirection, filtersState, selectedFilterState, model) {
            { swipeFilterRight(layoutDirection, filtersState, selectedFilterState, model, swipeDirectionState) }
        }
        // No keys are needed: zoomState is a holder remembered in EditScreen, so this single
        // lambda keeps writing to the same state for the life of the composable.
        val onZoomChanged = remember {
            { zoomed: Boolean -> setViewportZoomed(zoomState, zoomed) }
        }
        // FilterPreview is the child of the zoomable layout, so the swipe and zoom callbacks above
        // act on the whole filter preview, drawing included.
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
        // Shown only while an adjustment is dragged from the viewport on the adjust page. zIndex
        // 25 keeps it above a zoomed viewport (20) and the floating draw panel (15), and the
        // single-pane layout uses the larger top padding.
        ViewportAdjustmentDragIndicator(
            adjustmentState.selectedAdjustment,
            adjustmentState.isDraggingFromViewport && page == EditorPage.ADJUST,
            Modifier
                .align(Alignment.TopCenter)
                .statusBarsPadding()
                .padding(top = if (flags.isTwoPane) 32.dp else 64.dp)
                .zIndex(25f),
        )
        // The chip appears only in the two-pane layout, on a page whose supportsCompare is true,
        // outside the draw page and while not zoomed; it scales from 80 percent while fading in
        // and back to it while fading out.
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

/**
 * Maps a left swipe to a list step for the layout direction and finds the neighbour of the current
 * selection. The direction is recorded only when a neighbour exists, so a swipe past either end
 * changes nothing and leaves no stale direction.
 */
private fun swipeFilterLeft(
    layoutDirection: LayoutDirection,
    filtersState: State<List<ImageFilter>>,
    selectedFilterState: State<ImageFilter?>,
    model: EditImageViewModel,
    swipeDirectionState: MutableState<FilterSwipeDirection?>,
) {
    val step = filterStepForSwipeLeft(layoutDirection)
    val filter = filtersOf(filtersState).adjacentFilter(selectedFilterOf(selectedFilterState), step)
    if (filter != null) {
        // The direction is stored before addFilter, so it is already set when the new filtered
        // bitmap arrives and FilterPreview builds its transition.
        setSwipeDirection(swipeDirectionState, FilterSwipeDirection.Left)
        model.addFilter(filter)
    }
}

/**
 * Mirror of swipeFilterLeft: in left-to-right layouts a right swipe steps to the previous filter,
 * and in right-to-left layouts to the next.
 */
private fun swipeFilterRight(
    layoutDirection: LayoutDirection,
    filtersState: State<List<ImageFilter>>,
    selectedFilterState: State<ImageFilter?>,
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
    filterState: State<DrawState>,
) {
    // Read during composition, so setting or clearing the direction recomposes this preview and
    // rebuilds the transition spec keyed on it.
    val swipeDirection = swipeDirectionOf(swipeDirectionState)
    // This bitmap is the target of AnimatedContent below, so each new bitmap instance starts a
    // transition; a null bitmap is a valid target that filterPreviewFrame renders as nothing.
    val targetBitmap: Bitmap? = state.filteredBitmap

    // Swiped filters slide in from the swipe side; any other change is instant.
    val filterTransition = remember<AnimatedContentTransitionScope<Bitmap?>.() -> ContentTransform>(swipeDirection,) {
        {
            // The equality check avoids sliding when the same bitmap becomes the target again. On
            // a left swipe the new bitmap enters one full width to the right (+width) while the
            // old one leaves to the left (-width); a right swipe reverses both signs. Slide and
            // fade both run for FILTER_VIEWPORT_TRANSITION_DURATION_MS.
            if (swipeDirection != null && initialState != targetState) {
                val enterOffset: (Int) -> Int = if (swipeDirection == FilterSwipeDirection.Left) { { it } } else { { -it } }
                val exitOffset: (Int) -> Int = if (swipeDirection == FilterSwipeDirection.Left) { { -it } } else { { it } }
                slideInHorizontally(
                    animationSpec = tween(FILTER_VIEWPORT_TRANSITION_DURATION_MS),
                    initialOffsetX = enterOffset
                ) + fadeIn(tween(FILTER_VIEWPORT_TRANSITION_DURATION_MS)) togetherWith slideOutHorizontally(
                    animationSpec = tween(FILTER_VIEWPORT_TRANSITION_DURATION_MS),
                    targetOffsetX = exitOffset
                ) + fadeOut(
                    tween(FILTER_VIEWPORT_TRANSITION_DURATION_MS)
                )
            } else {
                // Zero-length fades swap the bitmap at once for any change made while no swipe
                // direction is pending.
                fadeIn(tween(0)) togetherWith fadeOut(tween(0))
            }
        }
    }

    // While a slide runs, the outgoing and incoming bitmaps each compose their own frame through
    // this content lambda.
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

// One frame of the filter transition: the viewport showing the bitmap of that frame.
@Composable
private fun AnimatedContentScope.filterPreviewFrame(
    state: EditorViewportState,
    wrapper: DrawActionsWrapper,
    isDrawMode: Boolean,
    drawingDisabled: MutableState<Boolean>,
    drawState: State<DrawState>,
    displayedBitmap: Bitmap?,
) {
    // During a transition both bitmaps get a frame; a null bitmap produces an empty frame instead
    // of a viewport.
    if (displayedBitmap != null) {
        singlePaneContent(state, wrapper, isDrawMode, drawingDisabled, drawState, displayedBitmap)
    }
}

@Composable
private fun AnimatedContentScope.singlePaneContent(
    viewportState: EditorViewportState,
    drawActions: DrawActionsWrapper,
    isDrawMode: Boolean,
    drawingDisabled: MutableState<Boolean>,
    drawState: State<DrawState>,
    animatedFilteredBitmap: Bitmap
) {
    // The state is copied with this frame's bitmap, so the outgoing frame keeps the old filter and
    // the incoming one the new filter, even though the shared viewportState already holds the
    // newest bitmap.
    EditorViewport(
        state = viewportState.copy(
            filteredBitmap = animatedFilteredBitmap
        ),
        // While drawing is disabled the viewport renders an empty drawing
        drawState = if (isDrawingDisabled(drawingDisabled)) {
            // EditScreen wires the compare-pressed state here, so holding the compare chip, which
            // also sets showOriginal, renders a fresh DrawState and hides every stroke while
            // comparing.
            DrawState()
        } else {
            currentDrawState(drawState)
        },
        drawEnabled = isDrawMode,
        canvasActions = drawActions.canvasActions,
        shapeActions = drawActions.shapeActions,
        textActions = drawActions.textActions,
        formatActions = drawActions.formatActions,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Two-pane side pane: on the draw page, the draw controls with their floating panel state and
 * actions; otherwise, the standard controls bound to the shared option list, selected option and
 * pager.
 */
@Composable
fun ColumnScope.sidePaneContent(
    isDrawMode: Boolean,
    drawModeState: DrawModeUiState,
    drawModeActions: DrawModeActions,
    floatingPanelState: DrawFloatingPanelUiState,
    drawActions: DrawActionsWrapper,
    standardEditState: StandardEditUiState,
    standardEditActions: StandardEditActions,
    items: SnapshotStateList<EditOption>,
    toolState: MutableState<EditOption>,
    pagerState: PagerState
) {
    if (isDrawMode) {
        DrawModeSidePane(
            state = drawModeState,
            actions = drawModeActions,
            floatingPanelState = floatingPanelState,
            floatingPanelActions = drawActions.floatingPanelActions,
        )
    } else {
        StandardEditSidePane(
            state = standardEditState,
            actions = standardEditActions,
            options = items,
            selectedOption = toolState,
            pagerState = pagerState
        )
    }
}

/**
 * Single-pane overlay: the draw UI on the draw page, whatever isHidden says; otherwise the
 * standard UI unless isHidden, which EditScreen sets while zoomed in single pane outside draw
 * mode.
 */
@Composable
fun BoxScope.boxContent(
    isDrawMode: Boolean,
    drawModeState: DrawModeUiState,
    drawModeActions: DrawModeActions,
    isHidden: Boolean,
    standardEditState: StandardEditUiState,
    standardEditActions: StandardEditActions,
    items: SnapshotStateList<EditOption>,
    toolState: MutableState<EditOption>,
    pagerState: PagerState
) {
    if (isDrawMode) {
        DrawModeUI(
            state = drawModeState,
            actions = drawModeActions
        )
    } else if (!isHidden) {
        StandardEditUI(
            state = standardEditState,
            actions = standardEditActions,
            options = items,
            selectedOption = toolState,
            pagerState = pagerState
        )
    }
}

/**
 * Draws the floating draw panel only in the single-pane layout on the draw page, at zIndex 15
 * below a zoomed viewport. panelX and panelY are passed as the top and bottom bar heights, which
 * EditScreen fills from the measured bar sizes in dp.
 */
@Composable
fun BoxScope.floatingPanelOverlay(
    flags: EditScreenModeFlags,
    isDrawMode: Boolean,
    state: DrawFloatingPanelUiState,
    drawActions: DrawActionsWrapper,
    panelX: Dp,
    panelY: Dp
) {
    if (flags.isSinglePane && isDrawMode) {
        DrawFloatingPanel(
            state = state,
            actions = drawActions.floatingPanelActions,
            topBarHeight = panelX,
            bottomBarHeight = panelY,
            modifier = Modifier
                .fillMaxSize()
                .zIndex(15f)
        )
    }
}

/**
 * Hides the export sheet before starting the overwrite export, so the sheet is already gone while
 * the export runs.
 */
private fun exportOverwriteClicked(
    viewModel: EditImageViewModel,
    showExportSheet: MutableState<Boolean>
) {
    setExportShown(showExportSheet, false)
    viewModel.exportImage(ExportOption.OVERWRITE)
}

/**
 * Same order as exportOverwriteClicked, but exports a separate copy instead of overwriting.
 */
private fun exportSaveCopyClicked(
    viewModel: EditImageViewModel,
    showExportSheet: MutableState<Boolean>
) {
    setExportShown(showExportSheet, false)
    viewModel.exportImage(ExportOption.SAVE_COPY)
}

/**
 * Notifies the model, hides the confirm dialog, then navigates back with null, so no image path
 * reaches the caller.
 */
private fun cancelEditClicked(
    viewModel: EditImageViewModel,
    onNavigateBack: (Any?) -> Unit,
    showConfirmDialog: MutableState<Boolean>
) {
    viewModel.onEditCancelClicked()
    setConfirmShown(showConfirmDialog, false)
    onNavigateBack(null)
}

/**
 * Stacks three layers in one Box on the viewer background. First comes the scaffold, or a centred
 * spinner until hasContent is true. Then comes floatingOverlay. Last, when showBlockingLoader is
 * set, comes a full-screen black scrim at 0.32 alpha with a spinner. Later children draw on top,
 * so the scrim covers both the scaffold and the floating overlay.
 */
@Composable
private fun EditScreenContent(
    hasContent: Boolean,
    isTwoPane: Boolean,
    viewport: @Composable BoxScope.() -> Unit,
    sidePane: @Composable ColumnScope.() -> Unit,
    singlePaneOverlay: @Composable BoxScope.() -> Unit,
    floatingOverlay: @Composable BoxScope.() -> Unit,
    showBlockingLoader: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ILovePDF_imgviewer_bg),
        contentAlignment = Alignment.TopStart
    ) {
        if (hasContent) {
            EditScreenScaffold(
                isExpanded = isTwoPane,
                topContent = viewport,
                bottomContent = sidePane,
                floatingContent = singlePaneOverlay
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.primary
            )
        }

        // Composed after the scaffold in both layouts, so it sits above it; floatingPanelOverlay
        // itself decides whether anything appears.
        floatingOverlay()

        if (showBlockingLoader) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.32f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
        }
    }
}

// Chooses between the two-pane layout (viewport plus side pane) and the
// single-pane layout (viewport plus overlay).
@Composable
private fun EditScreenScaffold(
    isExpanded: Boolean,
    topContent: @Composable BoxScope.() -> Unit,
    bottomContent: @Composable ColumnScope.() -> Unit,
    floatingContent: @Composable BoxScope.() -> Unit,
) {
    if (isExpanded) {
        // Only the two-pane scaffold takes the side pane; floatingContent is not passed to it, so
        // the single-pane overlay never appears in this layout.
        EditTwoPaneScaffold(
            initialSidePaneWidth = EditTwoPaneDefaults.InitialSidePaneWidth,
            viewport = topContent,
            sidePane = bottomContent,
        )
    } else {
        // The single-pane scaffold gets no side pane, so bottomContent is not composed in this
        // layout.
        EditSinglePaneScaffold(
            viewport = topContent,
            overlay = floatingContent,
        )
    }
}

/**
 * Each dialog or sheet is composed only while its flag or target is set. EditScreen's callbacks
 * both act and clear that flag, so a dismissed dialog disappears on the next recomposition. The
 * checks are independent, so more than one can be open at once.
 */
@Composable
private fun EditScreenDialogs(
    isDrawingEnabled: Boolean,
    drawColorTarget: DrawColorTarget?,
    drawColor: Color,
    onColorPicked: () -> Unit,
    onColorChanged: (Color) -> Unit,
    showSaveDialog: Boolean,
    onSaveOverwrite: () -> Unit,
    onSaveCopy: () -> Unit,
    onSaveDismiss: () -> Unit,
    showHistorySheet: Boolean,
    historyItems: List<HistoryRecord>,
    currentHistoryPosition: Int,
    onHistoryDismiss: () -> Unit,
    onHistoryNavigate: (Int) -> Unit,
    showClearDrawsDialog: Boolean,
    onClearDrawsDismiss: () -> Unit,
    onClearDrawsConfirm: () -> Unit,
    showEmojiPicker: Boolean,
    currentStickerEmoji: String?,
    onEmojiDismiss: () -> Unit,
    onEmojiSelected: (String) -> Unit,
    showCancelDialog: Boolean,
    onCancelDialogDismiss: () -> Unit,
    onCancelDialogConfirm: () -> Unit,
) {
    // The picker needs both a target and the draw page: if the page changes while a target is set,
    // the picker hides but the target stays until cleared. onColorPicked is the dismiss handler
    // and onColorChanged applies the chosen color.
    if (drawColorTarget != null && isDrawingEnabled) {
        ILovePDFBeatKitLibrary.ColorPickerDialog(
            title = stringResource(R.string.choose_a_color),
            initialColor = drawColor,
            onDismissRequest = onColorPicked,
            onConfirm = onColorChanged,
            cancelText = stringResource(R.string.cancel),
            confirmText = stringResource(R.string.accept),
        )
    }

    if (showSaveDialog) {
        // The save dialog and the cancel dialog are wrapped in the app theme following the system
        // dark setting; the other dialogs use the surrounding theme.
        ILovePDFTheme(darkTheme = isSystemInDarkTheme()) {
            SaveImageDialog(
                onOverwrite = onSaveOverwrite,
                onSaveCopy = onSaveCopy,
                onCancel = onSaveDismiss,
            )
        }
    }

    if (showHistorySheet) {
        // currentIndex marks the active history record; picking a record passes its index to
        // onHistoryNavigate.
        EditHistoryBottomSheet(
            records = historyItems,
            currentIndex = currentHistoryPosition,
            onDismissRequest = onHistoryDismiss,
            onNavigateToState = onHistoryNavigate,
        )
    }

    if (showClearDrawsDialog) {
        // Cancel and outside dismissal share onClearDrawsDismiss, so both undo the long-eraser
        // press state in EditScreen.
        AlertDialog(
            onDismissRequest = onClearDrawsDismiss,
            confirmButton = {
                TextButton(onClick = onClearDrawsConfirm) {
                    Text(text = stringResource(R.string.accept))
                }
            },
            dismissButton = {
                TextButton(onClick = onClearDrawsDismiss) {
                    Text(text = stringResource(R.string.cancel))
                }
            },
            title = {
                Text(text = stringResource(R.string.clear_all_draws_title))
            },
            text = {
                Text(text = stringResource(R.string.clear_all_draws_message))
            },
        )
    }

    if (showEmojiPicker) {
        // A missing sticker emoji is passed to the picker as an empty string.
        EmojiPickerBottomSheet(
            currentEmoji = currentStickerEmoji ?: "",
            onDismissRequest = onEmojiDismiss,
            onEmojiPicked = onEmojiSelected,
        )
    }

    if (showCancelDialog) {
        ILovePDFTheme(darkTheme = isSystemInDarkTheme()) {
            // This confirmation has no title or text: accept leaves the editor, and dismiss only
            // hides the dialog.
            AlertDialog(
                onDismissRequest = onCancelDialogDismiss,
                confirmButton = {
                    TextButton(onClick = onCancelDialogConfirm) {
                        Text(text = stringResource(R.string.accept))
                    }
                },
                dismissButton = {
                    TextButton(onClick = onCancelDialogDismiss) {
                        Text(text = stringResource(R.string.cancel))
                    }
                },
            )
        }
    }
}

// Keeps the window from being captured in screenshots or recordings while the editor is shown.
@Composable
private fun EditScreenSecurity() {
    val window = (LocalContext.current as? Activity)?.window
    // Keyed on the window: the secure flag is added on entry and cleared on dispose or when the
    // window changes. If the context is not an Activity, the window is null and no flag is set.
    DisposableEffect(window) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        onDispose { window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) }
    }
}

/**
 * Shared by the slide and fade in FilterPreview and by the delay in EditScreen that clears the
 * swipe direction. Both use this value, so the direction outlives the 260 ms transition.
 */
private const val FILTER_VIEWPORT_TRANSITION_DURATION_MS = 260

/**
 * Loads imagePath into EditImageViewModel, collects its flows and the DrawViewModel state, and
 * wires them into the viewport, panes, overlays and dialogs. onNavigateUp receives either the
 * current URI string or the saved path from a CloseEditor event. onNavigateToCrop receives the
 * prepared input path and an optional temporary path.
 */
@Composable
fun EditScreen(
    imagePath: String,
    onNavigateUp: (String?) -> Unit = {},
    onNavigateToCrop: (String, String?) -> Unit = { _, _ -> },
) {
    // Transparent system bars with light icons, drawn over the editor background.
    ApplySystemBarsStyleModern(Color.Transparent, useDarkIcons = false)
    // FLAG_SECURE is applied only when the build enables SECURE_IMAGE_VIEWER.
    if (BuildConfig.SECURE_IMAGE_VIEWER) {
        EditScreenSecurity()
    }
    val editImageViewModel: EditImageViewModel = koinViewModel()
    val context = LocalContext.current
    val adaptiveUiMode = rememberEditAdaptiveUiMode()
    val layoutDirection = LocalLayoutDirection.current
    val coroutineScope = rememberCoroutineScope()

    // isSinglePane is always the opposite of isTwoPane, and the compact mode is a case of single
    // pane; the flags are rebuilt only when the adaptive mode changes.
    val modeFlags = remember(adaptiveUiMode) {
        EditScreenModeFlags(
            isTwoPane = adaptiveUiMode == EditAdaptiveUiMode.TwoPane,
            isSinglePane = adaptiveUiMode != EditAdaptiveUiMode.TwoPane,
            isCompactSinglePane = adaptiveUiMode == EditAdaptiveUiMode.CompactSinglePane,
        )
    }

    // Keyed on the path, so a new path reloads the image; the string is parsed as a Uri.
    LaunchedEffect(imagePath) {
        editImageViewModel.loadImage(Uri.parse(imagePath), context)
    }

    val baseImage by editImageViewModel.baseImage.collectAsStateWithLifecycle()
    val filteredImage by editImageViewModel.filteredImage.collectAsStateWithLifecycle()
    val adjustState by editImageViewModel.adjustState.collectAsStateWithLifecycle()
    val transformState by editImageViewModel.transformState.collectAsStateWithLifecycle()
    val canRevert by editImageViewModel.canRevert.collectAsStateWithLifecycle()
    val canRedo by editImageViewModel.canRedo.collectAsStateWithLifecycle()
    val currentUri by editImageViewModel.currentUri.collectAsStateWithLifecycle()
    val hasPendingChanges by editImageViewModel.hasPendingChanges.collectAsStateWithLifecycle()
    val isExporting by editImageViewModel.isExporting.collectAsStateWithLifecycle()
    // The filter lists are collected with Dispatchers.IO as the collection context.
    val filters by editImageViewModel.filters.collectAsStateWithLifecycle(context = Dispatchers.IO)
    val selectedFilter by editImageViewModel.selectedFilter.collectAsStateWithLifecycle()
    val adjustmentFilters by editImageViewModel.adjustmentFilters.collectAsStateWithLifecycle(context = Dispatchers.IO)
    val historyRecords by editImageViewModel.historyRecords.collectAsStateWithLifecycle()
    val currentHistoryIndex by editImageViewModel.currentHistoryIndex.collectAsStateWithLifecycle()

    // The draw state lives in the DrawViewModel held by the edit view model, so both refer to one
    // instance.
    val drawVM: DrawViewModel = editImageViewModel.drawViewModel
    val drawState by drawVM.drawState.collectAsStateWithLifecycle()

    // Queried once per context; rememberEditOptions is told whether any editing apps were found.
    val editImageCapableApps = remember(context) { context.getEditImageCapableApps() }
    val options = rememberEditOptions(editImageCapableApps.isNotEmpty())

    // Starts on the first option, and options.first() throws if the list is empty; the pager's
    // page count follows options.size.
    val selectedOption = remember { mutableStateOf(options.first()) }
    val pagerState = rememberPagerState { options.size }
    var showSaveDialog by remember { mutableStateOf(false) }
    var shouldShowSnack by remember { mutableStateOf(false) }
    val showOriginalState = remember { mutableStateOf(false) }
    var showOriginal by showOriginalState
    var colorPickerTarget by remember { mutableStateOf<DrawColorTarget?>(null) }
    var showClearAllDialog by remember { mutableStateOf(false) }
    var showHistorySheet by remember { mutableStateOf(false) }
    var showEmojiPicker by remember { mutableStateOf(false) }
    var showUnsavedChangesDialog by remember { mutableStateOf(false) }
    val viewportZoomedState = remember { mutableStateOf(false) }
    var isViewportZoomed by viewportZoomedState
    var isPreparingCrop by remember { mutableStateOf(false) }
    // Set by a viewport swipe and cleared by a direct pick or after the transition delay;
    // FilterPreview reads it to choose between a slide and an instant swap.
    val pendingFilterSwipeDirectionState = remember { mutableStateOf<FilterSwipeDirection?>(null) }
    var pendingFilterSwipeDirection by pendingFilterSwipeDirectionState
    // Snapshot of the drawing taken when the draw page opens; closeDrawMode restores it.
    val lastDrawState = remember { mutableStateOf<DrawState?>(null) }

    // Returning to the first option changes selectedPage, which makes the page LaunchedEffect hide
    // draw mode.
    val selectFirstOption = {
        selectedOption.value = options.first()
    }

    val selectedPage = selectedOption.value.id
    val isDrawPage = selectedPage == EditorPage.DRAW
    val pageSupportsCompare = selectedPage.supportsCompare()

    // Built from the current page, the zoom, compare and undo flags, and the adjustment filters
    // and values; addAdjustment is passed as its change callback.
    val adjustmentInteractionState = rememberEditAdjustmentInteractionState(
        selectedPage,
        isDrawPage,
        isViewportZoomed,
        showOriginal,
        canRevert,
        adjustmentFilters,
        adjustState,
        editImageViewModel::addAdjustment,
    )

    // Leaving with unsaved changes asks for confirmation first.
    val handleBack = {
        if (hasPendingChanges) {
            showUnsavedChangesDialog = true
        } else {
            // With nothing pending, the caller gets the current URI as a string.
            onNavigateUp(editImageViewModel.currentUri.value.toString())
        }
    }

    // Closing draw mode restores the state it had when it was opened.
    val closeDrawMode = {
        drawVM.onDrawCloseClicked()
        lastDrawState.value?.let { drawVM.restoreState(it) }
        editImageViewModel.discardDrawSessionHistory()
        selectFirstOption()
    }

    // On the draw page, back closes draw mode and restores the pre-draw drawing instead of leaving
    // the editor.
    BackHandler {
        if (isDrawPage) closeDrawMode() else handleBack()
    }

    // The bottom bar is hidden only in single pane, off the draw page, while zoomed.
    val hideBottomBar = remember(modeFlags.isSinglePane, isDrawPage, isViewportZoomed) {
        modeFlags.isSinglePane && !isDrawPage && isViewportZoomed
    }
    val density = LocalDensity.current
    val systemBarsPadding = WindowInsets.systemBars.asPaddingValues()
    // Top system-bar inset in pixels, used as the viewport's top padding outside single-pane draw
    // mode.
    val topInsetPx = remember(density, systemBarsPadding) {
        with(density) { systemBarsPadding.calculateTopPadding().toPx() }
    }
    // Measured bar heights written by the StandardEditActions and DrawModeActions callbacks; both
    // are zero until first reported.
    var bottomBarHeightPx by remember { mutableFloatStateOf(0f) }
    val bottomBarHeight = with(density) { bottomBarHeightPx.toDp() }
    var topBarHeightPx by remember { mutableFloatStateOf(0f) }
    val topBarHeight = with(density) { topBarHeightPx.toDp() }
    // Single-pane draw mode pads the viewport by the draw top bar, and every other case uses the
    // status-bar inset. For example, a reported top bar of 168 px gives 168 px in single-pane draw
    // mode, but an inset of 72 px elsewhere.
    val viewportTopPaddingPx = remember(modeFlags.isSinglePane, isDrawPage, topInsetPx, topBarHeightPx) {
        if (modeFlags.isSinglePane && isDrawPage) topBarHeightPx else topInsetPx
    }
    // Only the single pane reserves bottom space for its overlay bar; in two pane the bottom
    // padding is 0.
    val viewportBottomPaddingPx = remember(modeFlags.isSinglePane, bottomBarHeightPx) {
        if (modeFlags.isSinglePane) bottomBarHeightPx else 0f
    }

    // The four callbacks open, in turn, the color picker for the primary color, the emoji picker,
    // the picker for shape fill and the picker for shape border.
    val drawActionsWrapper = rememberDrawActionsWrapper(
        drawVM,
        transformState,
        { colorPickerTarget = DrawColorTarget.PRIMARY },
        { showEmojiPicker = true },
        { colorPickerTarget = DrawColorTarget.SHAPE_FILL },
        { colorPickerTarget = DrawColorTarget.SHAPE_BORDER },
    )

    // In the two-pane layout the floating panel follows the active tool.
    val floatingPanelState = remember(drawState, modeFlags.isTwoPane) {
        // Converted from the draw state with the brush presets and fonts. In two pane the panel is
        // tied to the tool: BRUSH to BRUSH, SHAPE to SHAPE, TEXT to FONT, ERASER to ERASER, and
        // any other tool to NONE. Single pane keeps the panel held in the state.
        val panelState = drawState.toFloatingPanelUiState(drawVM.brushPresets, drawVM.fonts)
        if (modeFlags.isTwoPane) {
            panelState.copy(
                when (drawState.activeTool) {
                    DrawTool.BRUSH -> DrawPanelState.BRUSH
                    DrawTool.SHAPE -> DrawPanelState.SHAPE
                    DrawTool.TEXT -> DrawPanelState.FONT
                    DrawTool.ERASER -> DrawPanelState.ERASER
                    else -> DrawPanelState.NONE
                },
            )
        } else {
            panelState
        }
    }

    // Runs on every page change: the pager scrolls to the page's fixed index, the adjustment
    // interaction is told the page changed, and draw mode is opened or hidden.
    LaunchedEffect(selectedPage) {
        pagerState.scrollToPage(selectedPage.toPagerIndex())
        adjustmentInteractionState.onEditorPageChanged()
        if (selectedPage == EditorPage.DRAW) {
            drawVM.onDrawModeOpened()
            // Taken after onDrawModeOpened and before the brush is chosen, so closing without
            // saving restores the drawing as it was on entry.
            lastDrawState.value = drawVM.snapshotForHistory()
            // Paired with discardDrawSessionHistory, which closeDrawMode calls when draw mode is
            // left without saving.
            editImageViewModel.markDrawSessionStart()
            drawVM.onBrushToolClicked()
            // The compact single-pane mode also sends a canvas tap right after the brush is
            // chosen.
            if (modeFlags.isCompactSinglePane) {
                drawVM.onCanvasTapped()
            }
        } else {
            // Any non-draw page, including the first one shown, tells the draw model its page is
            // hidden.
            drawVM.onDrawPageHidden()
        }
    }

    // Collected while the screen is composed: CloseEditor navigates up with the saved path, and
    // ShowSnack raises the snack flag that StandardEditUiState carries.
    LaunchedEffect(Unit) {
        editImageViewModel.uiEvents.collect { event ->
            when (event) {
                is EditUiEvent.CloseEditor -> onNavigateUp(event.savedImagePath)
                is EditUiEvent.ShowSnack -> shouldShowSnack = true
            }
        }
    }

    // A pending swipe direction is kept until the viewport transition to the new filter has finished.
    LaunchedEffect(filteredImage) {
        // Each new filteredImage restarts this effect. If another image arrives within the delay,
        // the wait is cancelled and starts over, so the direction is cleared 260 ms after the last
        // image change.
        if (pendingFilterSwipeDirection != null) {
            delay(FILTER_VIEWPORT_TRANSITION_DURATION_MS.toLong())
            pendingFilterSwipeDirection = null
        }
    }

    // Recomputed when the images, adjustments, compare or zoom flags, transform or paddings
    // change. It stays null until both images exist, which keeps the loading spinner up.
    val viewportState = remember(
        baseImage,
        filteredImage,
        adjustState,
        showOriginal,
        isViewportZoomed,
        transformState,
        viewportTopPaddingPx,
        viewportBottomPaddingPx,
    ) {
        if (baseImage != null && filteredImage != null) {
            EditorViewportState(
                baseImage!!,
                filteredImage!!,
                adjustState,
                showOriginal,
                isViewportZoomed,
                transformState,
                viewportTopPaddingPx,
                viewportBottomPaddingPx,
            )
        } else {
            null
        }
    }

    // Positional values: the first is true in two pane or whenever not zoomed, and the URI falls
    // back to Uri.EMPTY while the model has none.
    val standardUiState = StandardEditUiState(
        modeFlags.isTwoPane || !isViewportZoomed,
        showOriginal,
        canRevert,
        canRedo,
        shouldShowSnack,
        filters,
        selectedFilter,
        adjustmentFilters,
        adjustmentInteractionState.selectedAdjustment,
        adjustState,
        editImageCapableApps,
        currentUri ?: Uri.EMPTY,
    )

    // Positional callbacks, by what each does: compare toggle, undo, redo, history sheet, save
    // dialog, back, crop, bar height, snack dismissal, adjustment change, adjustment selection,
    // horizontal and vertical mirror, rotate and filter pick.
    val standardActions = StandardEditActions(
        { showOriginal = it },
        editImageViewModel::revert,
        editImageViewModel::redo,
        { showHistorySheet = true },
        { showSaveDialog = true },
        handleBack,
        {
            // Started UNDISPATCHED, so isPreparingCrop becomes true before launch returns and a
            // second tap sees the flag; the same flag shows the blocking loader.
            if (!isPreparingCrop) coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                isPreparingCrop = true
                try {
                    val cropSource = editImageViewModel.prepareCropInput()
                    // Only a Success result navigates, and any other result just removes the
                    // loader. The finally block clears the flag even when preparation throws or
                    // the coroutine is cancelled.
                    if (cropSource is PrepareCropExecutionResult.Success) {
                        onNavigateToCrop(cropSource.inputPath, cropSource.temporaryInputPath)
                    }
                } finally {
                    isPreparingCrop = false
                }
            }
        },
        { bottomBarHeightPx = it },
        { shouldShowSnack = false },
        editImageViewModel::addAdjustment,
        adjustmentInteractionState.onSelectedAdjustmentChange,
        editImageViewModel::mirroringImageHorizontally,
        editImageViewModel::mirroringImageVertically,
        editImageViewModel::rotateImage,
        { filter: ImageFilter ->
            pendingFilterSwipeDirection = null
            // A filter picked from the strip has its swipe direction cleared first, so the preview
            // swaps instantly.
            editImageViewModel.addFilter(filter)
        },
    )

    val drawModeUiState = DrawModeUiState(
        drawState,
        canRevert,
        canRedo,
    )

    // Positional draw-mode actions. A long eraser press tells the draw model and then opens the
    // clear-all confirmation.
    val drawModeActions = DrawModeActions(
        drawActionsWrapper,
        editImageViewModel::revert,
        editImageViewModel::redo,
        { showHistorySheet = true },
        {
            drawVM.onDrawLongEraserClicked()
            showClearAllDialog = true
        },
        closeDrawMode,
        {
            // Saving keeps the drawing and its history and just returns to the first option,
            // unlike closeDrawMode.
            drawVM.onDrawSaveClicked()
            selectFirstOption()
        },
        { bottomBarHeightPx = it },
        { topBarHeightPx = it },
    )

    // rememberUpdatedState keeps one holder per value at this call site and updates it on each
    // recomposition, so the remembered swipe lambdas in EditViewport see the current filters,
    // selection and draw state.
    val viewportContent: @Composable BoxScope.() -> Unit = {
        if (viewportState != null) {
            EditViewport(
                viewportState = viewportState,
                isComparing = isDrawPage,
                page = selectedPage,
                adjustmentState = adjustmentInteractionState,
                layoutDirection = layoutDirection,
                filtersState = rememberUpdatedState(filters),
                selectedFilterState = rememberUpdatedState(selectedFilter),
                model = editImageViewModel,
                flags = modeFlags,
                canCompare = pageSupportsCompare,
                zoomState = viewportZoomedState,
                swipeDirectionState = pendingFilterSwipeDirectionState,
                wrapper = drawActionsWrapper,
                comparePressedState = showOriginalState,
                filterState = rememberUpdatedState(drawState),
            )
        }
    }

    // Both pane lambdas pass the same option list, selected option and pager, so one selection
    // drives either layout.
    val sidePanelContent: @Composable ColumnScope.() -> Unit = {
        sidePaneContent(isDrawPage, drawModeUiState, drawModeActions, floatingPanelState, drawActionsWrapper, standardUiState, standardActions, options, selectedOption, pagerState)
    }

    val bottomBarContent: @Composable BoxScope.() -> Unit = {
        boxContent(isDrawPage, drawModeUiState, drawModeActions, hideBottomBar, standardUiState, standardActions, options, selectedOption, pagerState)
    }

    // topBarHeight and bottomBarHeight are the measured bar sizes converted to dp.
    val drawPanelOverlay: @Composable BoxScope.() -> Unit = {
        floatingPanelOverlay(modeFlags, isDrawPage, floatingPanelState, drawActionsWrapper, topBarHeight, bottomBarHeight)
    }

    // The blocking loader covers the screen while crop input is prepared or an export runs.
    EditScreenContent(
        viewportState != null,
        modeFlags.isTwoPane,
        viewportContent,
        sidePanelContent,
        bottomBarContent,
        drawPanelOverlay,
        isPreparingCrop || isExporting,
    )

    // Arguments follow EditScreenDialogs' parameter order.
    EditScreenDialogs(
        isDrawPage,
        colorPickerTarget,
        when (colorPickerTarget) {
            // The picker opens on the color its target currently holds: shape fill, shape border,
            // or the primary color for any other target.
            DrawColorTarget.SHAPE_FILL -> drawState.shape.fillColor
            DrawColorTarget.SHAPE_BORDER -> drawState.shape.borderColor
            else -> drawState.selectedColor
        },
        { colorPickerTarget = null },
        { color: Color ->
            when (colorPickerTarget) {
                // The confirmed color goes to the same target, and clearing the target afterwards
                // closes the picker.
                DrawColorTarget.SHAPE_FILL -> drawVM.shapes.setFillColor(color)
                DrawColorTarget.SHAPE_BORDER -> drawVM.shapes.setBorderColor(color)
                else -> drawVM.setColor(color)
            }
            colorPickerTarget = null
        },
        showSaveDialog,
        {
            showSaveDialog = false
            editImageViewModel.exportImage(ExportOption.OVERWRITE)
        },
        {
            showSaveDialog = false
            editImageViewModel.exportImage(ExportOption.SAVE_COPY)
        },
        { showSaveDialog = false },
        showHistorySheet,
        historyRecords,
        currentHistoryIndex,
        { showHistorySheet = false },
        { index: Int ->
            editImageViewModel.navigateToHistoryState(index)
            // The sheet closes once navigation to the chosen record is requested.
            showHistorySheet = false
        },
        showClearAllDialog,
        {
            // Cancel undoes the long-eraser press state before hiding the dialog.
            drawVM.onDrawLongEraserCancelClicked()
            showClearAllDialog = false
        },
        {
            drawVM.clearAllDraws()
            showClearAllDialog = false
        },
        showEmojiPicker,
        drawState.brush.customEmoji,
        { showEmojiPicker = false },
        { emoji: String ->
            drawVM.setCustomEmoji(emoji)
            showEmojiPicker = false
        },
        showUnsavedChangesDialog,
        { showUnsavedChangesDialog = false },
        {
            showUnsavedChangesDialog = false
            // Confirming leaves with the current URI as a string, the same value passed when
            // nothing is pending.
            onNavigateUp(editImageViewModel.currentUri.value.toString())
        },
    )
}

// Alert dialog shown from EditScreenDialogs, with an accept and a close action.
@Composable
private fun EditScreenAlertDialog(
    onDismiss: () -> Unit,
    onAccept: () -> Unit,
) {
    // The title and text slots are empty. Accept and close use text buttons, and the dialog takes
    // the app's medium radius and primary surface color.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            BeatKitButton.textPrimary.sm.IconOff(
                stringResource(R.string.accept),
                onAccept
            )
        },
        dismissButton = {
            BeatKitButton.textPrimary.sm.IconOff(
                stringResource(R.string.img_viewer_close),
                onDismiss
            )
        },
        title = {
        },
        text = {
        },
        shape = RoundedCornerShape(ILovePDFRadius.current.m),
        containerColor = ILovePDFColors.current.surface.primary
    )
}

/**
 * A left swipe means next in left-to-right layouts and previous in right-to-left ones, so the step
 * follows reading order.
 */
private fun filterStepForSwipeLeft(layoutDirection: LayoutDirection): FilterStep {
    return if (layoutDirection == LayoutDirection.Rtl) FilterStep.Previous else FilterStep.Next
}

private fun filterStepForSwipeRight(layoutDirection: LayoutDirection): FilterStep {
    return if (layoutDirection == LayoutDirection.Rtl) FilterStep.Next else FilterStep.Previous
}

// Returns null when the step would stay on the currently selected filter.
private fun List<ImageFilter>.adjacentFilter(
    selectedFilter: ImageFilter?,
    step: FilterStep
): ImageFilter? {
    // With zero or one filter there is nothing to move to.
    if (size <= 1) return null
    val currentIndex = selectedFilterIndex(selectedFilter)
    // Example: with five filters, selection at index 4 and Next, 5 is clamped to 4, which equals
    // the current index, so null is returned. Previous from index 2 gives index 1.
    val targetIndex = when (step) {
        FilterStep.Previous -> currentIndex - 1
        FilterStep.Next -> currentIndex + 1
    }.coerceIn(0, lastIndex)
    return getOrNull(targetIndex)?.takeUnless { targetIndex == currentIndex }
}

// Falls back to the "none" filter, then to the first one.
private fun List<ImageFilter>.selectedFilterIndex(selectedFilter: ImageFilter?): Int {
    // Example: for keys [none, a, b], a null selection looks up none at index 0. A selection keyed
    // c, which is not in the list, also falls back to none. Without a none key, index 0 is used.
    val selectedKey = selectedFilter?.key ?: "none"
    return indexOfFirst { filter -> filter.key == selectedKey }
        .takeIf { index -> index >= 0 }
        ?: indexOfFirst { filter -> filter.key == "none" }.takeIf { index -> index >= 0 }
        ?: 0
}

/**
 * Fixed pager positions passed to scrollToPage; a pager whose pages were ordered differently would
 * be scrolled to the wrong page.
 */
private fun EditorPage.toPagerIndex(): Int {
    return when (this) {
        EditorPage.BASIC -> BASIC_INDEX
        EditorPage.ADJUST -> ADJUST_INDEX
        EditorPage.FILTERS -> FILTERS_INDEX
        EditorPage.DRAW -> DRAW_INDEX
        EditorPage.TOOLS -> TOOLS_INDEX
        EditorPage.MORE -> MORE_INDEX
    }
}

/**
 * Only adjust, filters and tools show the compare chip. The when is exhaustive, so any new page
 * has to be listed here.
 */
private fun EditorPage.supportsCompare(): Boolean {
    return when (this) {
        EditorPage.BASIC,
        EditorPage.DRAW,
        EditorPage.MORE -> false
        EditorPage.ADJUST,
        EditorPage.FILTERS,
        EditorPage.TOOLS -> true
    }
}

/**
 * Page positions in the editor pager, as returned by toPagerIndex.
 */
private const val BASIC_INDEX = 0
private const val ADJUST_INDEX = 1
private const val FILTERS_INDEX = 2
private const val DRAW_INDEX = 3
private const val TOOLS_INDEX = 4
private const val MORE_INDEX = 5
