package com.android.ilovepdf.ui.screens.imageViewer

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.ilovepdf.BuildConfig
import com.android.ilovepdf.extensions.getEditImageCapableApps
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.EditorPage
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.DrawViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawColorTarget
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.toFloatingPanelUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.rememberDrawActionsWrapper
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.EditorViewportState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.domain.ImageFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditImageViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditUiEvent
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.rememberEditOptions
import com.android.ilovepdf.ui.utils.ApplySystemBarsStyleModern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * A pending filter swipe direction is cleared this many milliseconds after the filtered image
 * changes.
 */
private const val FILTER_VIEWPORT_TRANSITION_DURATION_MS = 260

@Composable
fun EditScreen(
    imagePath: String,
    onNavigateUp: (String) -> Unit = {},
    onNavigateToCrop: (String, String) -> Unit = { _, _ -> },
) {
    ApplySystemBarsStyleModern(Color.Transparent, darkIcons = false)
    if (BuildConfig.SECURE_IMAGE_VIEWER) {
        EditScreenSecurity()
    }
    val editImageViewModel: EditImageViewModel = koinViewModel()
    val context = LocalContext.current
    val adaptiveUiMode = rememberEditAdaptiveUiMode()
    val layoutDirection = LocalLayoutDirection.current
    val coroutineScope = rememberCoroutineScope()

    // isSinglePane is true for every mode except TwoPane, so CompactSinglePane is also
    // single-pane.
    val modeFlags = remember(adaptiveUiMode) {
        EditScreenModeFlags(
            isTwoPane = adaptiveUiMode == EditAdaptiveUiMode.TwoPane,
            isSinglePane = adaptiveUiMode != EditAdaptiveUiMode.TwoPane,
            isCompactSinglePane = adaptiveUiMode == EditAdaptiveUiMode.CompactSinglePane,
        )
    }

    // The image is reloaded only when the path changes, not on recomposition.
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
    // Both filter lists are collected with Dispatchers.IO as the collection context.
    val filters by editImageViewModel.filters.collectAsStateWithLifecycle(context = Dispatchers.IO)
    val selectedFilter by editImageViewModel.selectedFilter.collectAsStateWithLifecycle()
    val adjustmentFilters by editImageViewModel.adjustmentFilters.collectAsStateWithLifecycle(context = Dispatchers.IO)
    val historyRecords by editImageViewModel.historyRecords.collectAsStateWithLifecycle()
    val currentHistoryIndex by editImageViewModel.currentHistoryIndex.collectAsStateWithLifecycle()

    val drawVM: DrawViewModel = editImageViewModel.drawViewModel
    val drawState by drawVM.drawState.collectAsStateWithLifecycle()

    // The list of capable apps is queried again only when the context changes.
    val editImageCapableApps = remember(context) { context.getEditImageCapableApps() }
    val options = rememberEditOptions(editImageCapableApps.isNotEmpty())

    val selectedOption = remember { mutableStateOf(options.first()) }
    // The page count is read from the options list, so it matches what rememberEditOptions
    // returned.
    val pagerState = rememberPagerState { options.size }
    var showSaveDialog by remember { mutableStateOf(false) }
    var shouldShowSnack by remember { mutableStateOf(false) }
    var showOriginal by remember { mutableStateOf(false) }
    var colorPickerTarget by remember { mutableStateOf<DrawColorTarget?>(null) }
    var showClearAllDialog by remember { mutableStateOf(false) }
    var showHistorySheet by remember { mutableStateOf(false) }
    var showEmojiPicker by remember { mutableStateOf(false) }
    var showUnsavedChangesDialog by remember { mutableStateOf(false) }
    var isViewportZoomed by remember { mutableStateOf(false) }
    var isPreparingCrop by remember { mutableStateOf(false) }
    var pendingFilterSwipeDirection by remember { mutableStateOf<FilterSwipeDirection?>(null) }
    val lastDrawState = remember { mutableStateOf<DrawState?>(null) }

    val selectFirstOption = {
        selectedOption.value = options.first()
    }

    val selectedPage = selectedOption.value.id
    val isDrawPage = selectedPage == EditorPage.DRAW
    val pageSupportsCompare = supportsCompare(selectedPage)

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
            // The URI is read from the view model at call time rather than from the collected
            // state, so the latest value is used even before recomposition.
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

    BackHandler {
        // On the draw page, back closes draw mode and restores its opening state instead of
        // leaving the screen.
        if (isDrawPage) closeDrawMode() else handleBack()
    }

    // The bottom bar hides only in single-pane, off the draw page, while the viewport is zoomed.
    val hideBottomBar = remember(modeFlags.isSinglePane, isDrawPage, isViewportZoomed) {
        modeFlags.isSinglePane && !isDrawPage && isViewportZoomed
    }
    val density = LocalDensity.current
    val systemBarsPadding = WindowInsets.systemBars.asPaddingValues()
    // Converts the status-bar inset to pixels. For example, 24 dp at density 2.75 gives 66 px.
    val topInsetPx = remember(density, systemBarsPadding) {
        with(density) { systemBarsPadding.calculateTopPadding().toPx() }
    }
    var bottomBarHeightPx by remember { mutableFloatStateOf(0f) }
    // Bars report their height in pixels. The floating panel takes dp, so 132 px at density 2.75
    // is 48 dp.
    val bottomBarHeight = with(density) { bottomBarHeightPx.toDp() }
    var topBarHeightPx by remember { mutableFloatStateOf(0f) }
    val topBarHeight = with(density) { topBarHeightPx.toDp() }
    val viewportTopPaddingPx = remember(modeFlags.isSinglePane, isDrawPage, topInsetPx, topBarHeightPx) {
        // A single-pane draw page sits below its own top bar. Every other case only clears the
        // system inset.
        if (modeFlags.isSinglePane && isDrawPage) topBarHeightPx else topInsetPx
    }
    val viewportBottomPaddingPx = remember(modeFlags.isSinglePane, bottomBarHeightPx) {
        // Two-pane has no bottom bar over the viewport, so no bottom padding is needed.
        if (modeFlags.isSinglePane) bottomBarHeightPx else 0f
    }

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
        val panelState = drawState.toFloatingPanelUiState(drawVM.brushPresets, drawVM.fonts)
        // In two-pane the panel always matches the active tool, and tools without a panel get
        // NONE. Single-pane keeps the panel chosen by toFloatingPanelUiState.
        if (modeFlags.isTwoPane) {
            panelState.copy(
                when (drawState.activeTool) {
                    DrawTool.BRUSH -> DrawPanelState.BRUSH
                    DrawTool.SHAPE -> DrawPanelState.SHAPE
                    DrawTool.FONT -> DrawPanelState.FONT
                    DrawTool.ERASER -> DrawPanelState.ERASER
                    else -> DrawPanelState.NONE
                },
            )
        } else {
            panelState
        }
    }

    LaunchedEffect(selectedPage) {
        // This runs on first composition as well, so the pager always starts on the selected
        // option's page.
        pagerState.scrollToPage(selectedPage.toPagerIndex())
        adjustmentInteractionState.onEditorPageChanged()
        if (selectedPage == EditorPage.DRAW) {
            drawVM.onDrawModeOpened()
            // The snapshot is taken after onDrawModeOpened and before the brush tool is
            // auto-selected. closeDrawMode restores this snapshot, so the automatic tool choice is
            // undone too.
            lastDrawState.value = drawVM.snapshotForHistory()
            editImageViewModel.markDrawSessionStart()
            drawVM.onBrushToolClicked()
            // Only the compact single-pane layout gets the extra canvas tap after the brush is
            // chosen.
            if (modeFlags.isCompactSinglePane) {
                drawVM.onCanvasTapped()
            }
        } else {
            // Every non-draw page, including the first one shown, calls onDrawPageHidden.
            drawVM.onDrawPageHidden()
        }
    }

    LaunchedEffect(Unit) {
        // Keyed on Unit, the event collector starts once and lives as long as this composition.
        editImageViewModel.uiEvents.collect { event ->
            when (event) {
                is EditUiEvent.NavigateUp -> onNavigateUp(event.path)
                is EditUiEvent.ShowSnack -> shouldShowSnack = true
            }
        }
    }

    // A pending swipe direction is kept until the viewport transition to the new filter has finished.
    LaunchedEffect(filteredImage) {
        // This effect restarts on every new filtered image, so a fresh image during the delay
        // restarts the wait. The direction clears only after 260 ms with no further change, or
        // when a filter is picked from the list.
        if (pendingFilterSwipeDirection != null) {
            delay(FILTER_VIEWPORT_TRANSITION_DURATION_MS.toLong())
            pendingFilterSwipeDirection = null
        }
    }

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
            // Delegated properties cannot be smart-cast, so they are asserted after the explicit
            // null check.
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
        currentUri,
    )

    val standardActions = StandardEditActions(
        { showOriginal = it },
        editImageViewModel::revert,
        editImageViewModel::redo,
        { showHistorySheet = true },
        { showSaveDialog = true },
        handleBack,
        {
            // The crop source is prepared off the click handler, with a busy flag shown meanwhile.
            coroutineScope.launch {
                isPreparingCrop = true
                try {
                    val cropSource = editImageViewModel.prepareCropSource()
                    // With no crop source the screen simply stays where it is.
                    if (cropSource != null) {
                        onNavigateToCrop(cropSource.first, cropSource.second)
                    }
                } finally {
                    // Clearing the flag in finally keeps the overlay from staying up if
                    // preparation throws or the scope is cancelled.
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
            // A filter picked outside the viewport drops any pending swipe direction, so only
            // viewport swipes carry one.
            editImageViewModel.selectFilter(filter)
        },
    )

    val drawModeUiState = DrawModeUiState(
        drawState,
        canRevert,
        canRedo,
    )

    val drawModeActions = DrawModeActions(
        drawActionsWrapper,
        editImageViewModel::revert,
        editImageViewModel::redo,
        { showHistorySheet = true },
        {
            // The view model is told about the long press before the dialog opens. Cancel at 430
            // sends the matching call.
            drawVM.onDrawLongEraserClicked()
            showClearAllDialog = true
        },
        closeDrawMode,
        {
            // Returning to the first option changes selectedPage, which makes the page effect call
            // onDrawPageHidden.
            drawVM.onDrawSaveClicked()
            selectFirstOption()
        },
        { bottomBarHeightPx = it },
        { topBarHeightPx = it },
    )

    val viewportContent: @Composable BoxScope.() -> Unit = {
        if (viewportState != null) {
            EditViewport(
                viewportState = viewportState,
                isDrawPage = isDrawPage,
                selectedPage = selectedPage,
                adjustmentInteractionState = adjustmentInteractionState,
                layoutDirection = layoutDirection,
                filters = filters,
                selectedFilter = selectedFilter,
                modeFlags = modeFlags,
                supportsCompare = pageSupportsCompare,
                isZoomed = isViewportZoomed,
                onZoomChange = { isViewportZoomed = it },
                pendingFilterSwipeDirection = pendingFilterSwipeDirection,
                onFilterSwiped = { direction, filter ->
                    pendingFilterSwipeDirection = direction
                    editImageViewModel.selectFilter(filter)
                },
                drawActions = drawActionsWrapper,
                onCompareChange = { showOriginal = it },
                drawState = drawState,
            )
        }
    }

    val sidePanelContent: @Composable ColumnScope.() -> Unit = {
        if (isDrawPage) {
            DrawModeSidePanel(drawModeUiState, drawModeActions, floatingPanelState, drawActionsWrapper)
        } else {
            StandardEditSidePanel(standardUiState, standardActions, options, selectedOption, pagerState)
        }
    }

    val bottomBarContent: @Composable BoxScope.() -> Unit = {
        if (isDrawPage) {
            DrawModeBottomBar(drawModeUiState, drawModeActions)
        } else {
            StandardEditBottomBar(!hideBottomBar, standardUiState, standardActions, options, selectedOption, pagerState)
        }
    }

    val drawPanelOverlay: @Composable BoxScope.() -> Unit = {
        if (!modeFlags.isTwoPane && isDrawPage) {
            DrawFloatingPanel(floatingPanelState, drawActionsWrapper, topBarHeight, bottomBarHeight)
        }
    }

    EditScreenContent(
        viewportState != null,
        modeFlags.isTwoPane,
        viewportContent,
        sidePanelContent,
        bottomBarContent,
        drawPanelOverlay,
        isPreparingCrop || isExporting,
    )

    EditScreenDialogs(
        isDrawPage,
        colorPickerTarget,
        when (colorPickerTarget) {
            // The picker opens on the colour of its target. PRIMARY and no target both use the
            // brush colour.
            DrawColorTarget.SHAPE_FILL -> drawState.shape.fillColor
            DrawColorTarget.SHAPE_BORDER -> drawState.shape.borderColor
            else -> drawState.selectedColor
        },
        { colorPickerTarget = null },
        { color: Color ->
            when (colorPickerTarget) {
                // The picked colour goes to the same target that chose the initial colour.
                DrawColorTarget.SHAPE_FILL -> drawVM.shapes.setFillColor(color)
                DrawColorTarget.SHAPE_BORDER -> drawVM.shapes.setBorderColor(color)
                else -> drawVM.setColor(color)
            }
            colorPickerTarget = null
        },
        showSaveDialog,
        {
            // The dialog closes before saving starts, so it is gone while the save runs.
            showSaveDialog = false
            editImageViewModel.saveChanges()
        },
        {
            showSaveDialog = false
            editImageViewModel.saveAsCopy()
        },
        { showSaveDialog = false },
        showHistorySheet,
        historyRecords,
        currentHistoryIndex,
        { showHistorySheet = false },
        { index: Int ->
            editImageViewModel.navigateToHistoryState(index)
            showHistorySheet = false
        },
        showClearAllDialog,
        {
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
            // Leaving after confirmation returns the current URI, the same way as a back press
            // with no pending changes.
            onNavigateUp(editImageViewModel.currentUri.value.toString())
        },
    )
}
