/*
 * Compose UI for a PDF crop tool. CropPdfScreen collects state from CropPdfViewModel and
 * ToolExportViewModel, starts loading the document, keeps the pager and the view model's current
 * page in step, and lays dialogs over the content for settings, progress, errors and passwords.
 * The content is a single column or an adaptive two-pane layout. In both, each pager page hosts an
 * image cropper whose state the view model restores and watches through effects. A page scrubber
 * moves between pages. Export runs through ToolExportComponent in the toolbar, and
 * navigateAfterExport opens the result for the chosen target and then closes the screen.
 */
package com.android.ilovepdf.ui.screens.tool

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.common.file_manager.FileId
import com.android.domain.usecases.GetIsPremiumUseCase
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.findActivity
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel
import com.android.ilovepdf.ui.components.dialogs.DocumentPasswordDialog
import com.android.ilovepdf.ui.components.dialogs.ToolProgressDialog
import com.android.ilovepdf.ui.components.dialogs.progressStep
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.ui.CropSettingsBottomSheet
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.AdaptiveTwoPaneDefaults
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.AdaptiveTwoPaneScaffold
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.android.ilovepdf.MainActivity
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportTarget
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.android.ilovepdf.ui.components.tool.export.ToolExportComponent
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.utils.PathToFileModelConverter
import java.io.File
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import com.android.ilovepdf.presentation.tools.crop.CropPdfAspectRatio
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.android.ilovepdf.presentation.tools.crop.CropPdfCoordinateMapper
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import kotlin.comparisons.minOf
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.components.badge.PremiumBadge
import com.android.ilovepdf.ui.jetTheme.AppTypography
import androidx.compose.foundation.pager.HorizontalPager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlin.math.abs
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.platform.LocalInspectionMode
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropFrameSpec
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.toCropImageUri
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.CropperCallbacks
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.ImageCropperFromUri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collectLatest

/**
 * Share of the export progress bar that goes to conversion. The two weights add up to 1, so a
 * finished conversion fills the whole bar.
 */
private const val CROP_EXPORT_CONVERSION_WEIGHT = 0.75f
/**
 * Share of the export progress bar that goes to page preparation. It comes before the conversion
 * share, so preparation runs the bar from 0 to 0.25.
 */
private const val CROP_EXPORT_PREPARATION_WEIGHT = 0.25f
private const val CROP_FRAME_SYNC_DEBOUNCE_MILLIS = 180L
private const val PAGE_PREVIEW_REQUEST_DEBOUNCE_MILLIS = 80L

/**
 * Entry composable for the tool. It owns the pager state, the known document password and the
 * premium flag, and passes them down as State objects so children read their latest values.
 * Closing goes through onClose when one is given; otherwise it finishes the hosting activity.
 */
@Composable
fun CropPdfScreen(
    inputPath: String,
    password: String? = null,
    initialPage: Int = 0,
    openedFromReader: Boolean = false,
    exportOutputDirectoryPath: String? = null,
    onClose: (() -> Unit)? = null,
    viewModel: CropPdfViewModel = koinViewModel(),
    exportViewModel: ToolExportViewModel = koinViewModel()
) {
    // Kept as a State object as well as a delegate, because CropPdfScreenContent and the panes
    // take the State and read .value themselves.
    val viewState = viewModel.stateFlow.collectAsState()
    val state by viewState
    val exportState by exportViewModel.stateFlow.collectAsState()
    // Keyed on inputPath and password, so a new document or a new password passed in resets it. A
    // null password becomes an empty string. The password dialog later overwrites it with what the
    // user types.
    val knownPassword = remember(inputPath, password) { mutableStateOf(password.orEmpty()) }
    // The action collector runs in a long-lived effect. It receives this State rather than a
    // String, so it sees a password entered after it started.
    val currentDocumentPassword = rememberUpdatedState(knownPassword.value)
    val premiumUseCase: GetIsPremiumUseCase = koinInject()
    // Null means the premium check has not answered yet. The badge is shown only for an explicit
    // false, so it never flashes while the check is pending.
    val isPremiumUser = remember { mutableStateOf<Boolean?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // getOrNull gives null when the page list is empty or the index is out of range, and that
    // counts as not ready.
    val currentPage = state.pages.getOrNull(state.currentPage)
    // The screen is ready only once the current page has a rendered image file. Until then the
    // whole body is a spinner.
    val isReady = currentPage?.imagePath?.isNotBlank() == true
    val adaptiveUiMode = rememberEditAdaptiveUiMode()
    val isWideLayout = adaptiveUiMode == EditAdaptiveUiMode.TwoPane
    val context = LocalContext.current
    // Lets requestClose call the newest onClose even though the lambda below is built once per
    // composition.
    val onCloseState = rememberUpdatedState(onClose)
    // If onClose is null and no activity can be found from the context, the safe call means
    // nothing happens.
    val requestClose: () -> Unit = {
        val close = onCloseState.value
        if (close != null) close()
        else context.findActivity()?.finish()
    }
    // The page count is a lambda over state.pages, so the pager follows the list as pages arrive.
    // A negative initialPage, for example -3, starts at page 0.
    val pagerState = rememberPagerState(
        initialPage = initialPage.coerceAtLeast(0),
        pageCount = { state.pages.size }
    )

    // Runs again whenever any load input or the view model instance changes, so a new path or
    // password reloads the document.
    LaunchedEffect(inputPath, password, initialPage, exportOutputDirectoryPath, openedFromReader, viewModel) {
        viewModel.loadPdf(
            inputPath = inputPath,
            password = password,
            initialPage = initialPage,
            exportOutputDirectoryPath = exportOutputDirectoryPath,
            openedFromReader = openedFromReader
        )
    }

    // repeatOnLifecycle starts the block each time the screen reaches RESUMED and cancels it when
    // the screen drops below that, so the premium flag is read again after every return to the
    // screen.
    LaunchedEffect(lifecycleOwner, premiumUseCase) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            isPremiumUser.value = premiumUseCase.execute()
        }
    }

    // Restarts whenever the pending request or any tracked export field changes. It spots an
    // export that the export view model took on and then stopped before reaching 100.
    LaunchedEffect(state.pendingExportRequest?.id, exportState.activeRequestId, exportState.isProcessing, exportState.progress, exportState.errorMessageResourceId) {
        // Nothing to check when no export is pending.
        val request = state.pendingExportRequest ?: return@LaunchedEffect
        // Example: activeRequestId equals the pending id, isProcessing is false and progress is
        // 40, so the export stopped early and the view model is told. A request that reaches 100
        // is left alone here.
        val isCurrentFinishedWithoutPresentation =
            state.isExporting &&
                exportState.activeRequestId == request.id &&
                !exportState.isProcessing &&
                exportState.progress < 100
        if (isCurrentFinishedWithoutPresentation) {
            viewModel.onExportProcessStopped()
        }
    }

    // Restarts only when the view model or openedFromReader changes. The collector gets
    // requestClose, the context and the password State so it can close the screen or navigate.
    LaunchedEffect(viewModel, openedFromReader) {
        viewModel.actionFlow.collect(
            CropPdfScreenActionCollector(requestClose, openedFromReader, context, currentDocumentPassword)
        )
    }

    // Reports only the settled page, so pages passed on the way during a swipe or animated scroll
    // are not sent. distinctUntilChanged drops repeated values.
    LaunchedEffect(pagerState, viewModel) {
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect(viewModel::onCurrentPageChanged)
    }

    // The other direction of the sync: when the view model moves to another page, the pager
    // follows. The inequality check stops it from animating again once both agree, such as right
    // after the pager itself reported the page.
    LaunchedEffect(state.currentPage, state.pages.size) {
        if (state.pages.isNotEmpty() && pagerState.currentPage != state.currentPage) {
            // coerceIn keeps the target inside the current page indices if the view model's index
            // runs past the list.
            pagerState.animateScrollToPage(state.currentPage.coerceIn(state.pages.indices))
        }
    }

    // In the wide layout the top bar stays empty, because the panes draw the toolbar themselves.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            if (!isWideLayout) {
                // The premium badge shows only when the premium check answered false.
                CropPdfToolbar(
                    viewState = state,
                    viewModel = viewModel,
                    exportViewModel = exportViewModel,
                    context = context,
                    documentPassword = knownPassword.value,
                    showPremiumBadge = isPremiumUser.value == false,
                    closeScreen = requestClose
                )
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The spinner covers the content until the current page has an image.
            if (!isReady) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                // The Scaffold padding is already applied by the surrounding Box, so the content
                // gets empty PaddingValues. Ratio picking is disabled while cropping or exporting.
                CropPdfScreenContent(
                    isExpanded = isWideLayout,
                    viewState = viewState,
                    viewModel = viewModel,
                    exportViewModel = exportViewModel,
                    context = context,
                    onBackClick = requestClose,
                    titleState = knownPassword,
                    flagState = isPremiumUser,
                    pagerState = pagerState,
                    ratiosEnabled = !state.isProcessing && !state.isExporting,
                    paddingValues = PaddingValues()
                )
            }
        }

        // System back takes the same route as the close callback and does not go through
        // viewModel.onCancel, unlike the toolbar's back icon.
        BackHandler { requestClose() }
    }

    // The settings sheet stays while the view model reports it open; dismissing and changes to
    // frame width and alpha all go back to the view model.
    if (state.isSettingsOpen) {
        CropSettingsBottomSheet(
            cropOptions = state.cropOptions,
            onDismiss = viewModel::onSettingsDismissed,
            updateFrameWidth = viewModel::updateFrameWidth,
            updateFrameAlpha = viewModel::updateFrameAlpha
        )
    }

    // Copied into a local val so the null check below smart-casts it.
    val pendingExportRequest = state.pendingExportRequest
    // Export was requested but the export view model has not picked it up yet.
    val isWaitingForExport = state.isExporting &&
        pendingExportRequest != null &&
        exportState.activeRequestId != pendingExportRequest.id &&
        exportState.errorMessageResourceId == null
    // One progress dialog covers three cases: page cropping in the view model, export in the
    // export view model, and the gap before the export view model takes the request.
    if (state.isProcessing || exportState.isProcessing || isWaitingForExport) {
        // At least 1, so a document with no pages yet still gives progressStep and the text a
        // nonzero total.
        val total = state.pages.size.coerceAtLeast(1)
        // Export progress counts only when the export view model works on this request; any other
        // request reads as 0.
        val exportProgress = if (exportState.activeRequestId == pendingExportRequest?.id) {
            exportState.progress
        } else {
            0
        }
        // Export phase means export was requested and page preparation in this view model has
        // finished.
        val isExportPhase = state.isExporting && !state.isProcessing
        // While exporting, page preparation fills the first part of the bar and the conversion the rest.
        val progressFraction = when {
            // Worked numbers: with no export, state.progress 30 gives 0.3. Preparing at 60 gives
            // 0.6 × 0.25 = 0.15. Converting at 40 gives 0.4 × 0.75 + 0.25 = 0.55. The no-export
            // branch is not clamped.
            !state.isExporting -> state.progress / 100f
            state.isProcessing -> state.progress.coerceIn(0, 100) / 100f * CROP_EXPORT_PREPARATION_WEIGHT
            else -> exportProgress.coerceIn(0, 100) / 100f * CROP_EXPORT_CONVERSION_WEIGHT + CROP_EXPORT_PREPARATION_WEIGHT
        }
        // The text follows the same phase as the bar: export percentage while exporting, otherwise
        // the view model's own percentage.
        val rawProgress = if (isExportPhase) exportProgress else state.progress
        // progressStep turns the percentage and page count into the step number shown as current
        // of total.
        val current = progressStep(rawProgress, total)
        ToolProgressDialog(
            description = if (isExportPhase) {
                stringResource(R.string.tool_export_progress, current, total)
            } else {
                stringResource(R.string.crop_pdf_progress, current, total)
            },
            progress = progressFraction
        )
    }

    // Both the button and dismissing the dialog clear the error. When no page was ever loaded,
    // they also cancel, because there is nothing left to crop.
    state.errorMessageResourceId?.let { errorRes ->
        AlertDialog(
            onDismissRequest = {
                viewModel.dismissError()
                if (state.pages.isEmpty()) viewModel.onCancel()
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.dismissError()
                        if (state.pages.isEmpty()) viewModel.onCancel()
                    }
                ) { Text(stringResource(android.R.string.ok)) }
            },
            title = { Text(stringResource(android.R.string.dialog_alert_title)) },
            text = { Text(stringResource(errorRes)) }
        )
    }

    // Shown while the view model asks for a password for the input file. Cancelling calls
    // onCancel.
    if (state.passwordRequired) {
        DocumentPasswordDialog(
            fileIds = listOf(FileId.fromLocalPath(inputPath)),
            onDismissPressed = { viewModel.onCancel() },
            onAcceptPressed = { updatedPasswords ->
                updatedPasswords[FileId.fromLocalPath(inputPath)]
                    ?.takeIf { it.isNotBlank() }
                    ?.let { newPassword ->
                        knownPassword.value = newPassword
                        // Only a nonblank password for this file is accepted. It is stored first
                        // so the toolbar and the reader opened after export get it, and then the
                        // view model retries. A blank entry does nothing and the dialog stays
                        // while passwordRequired holds.
                        viewModel.onPasswordEntered(newPassword)
                    }
            }
        )
    }
}

// Content of the crop screen: lays out either the empty-pages state or the
// pages viewport with its controls, in a single or two-pane arrangement.
@Composable
@Suppress("FunctionNaming")
internal fun CropPdfScreenContent(
    isExpanded: Boolean,
    viewState: State<CropPdfViewModel.ViewState>,
    viewModel: CropPdfViewModel,
    exportViewModel: ToolExportViewModel,
    context: Context,
    onBackClick: () -> Unit,
    titleState: MutableState<String>,
    flagState: MutableState<Boolean?>,
    pagerState: PagerState,
    ratiosEnabled: Boolean,
    paddingValues: PaddingValues,
) {
    // The wide layout puts the panes on the tertiary surface, and the single column uses the
    // secondary one.
    val surfaceColor =
        if (isExpanded) {
            ILovePDFColors.current.surface.tertiary
        } else {
            ILovePDFColors.current.surface.secondary
        }
    // Only the top and bottom parts of paddingValues are applied; horizontal padding is not used.
    val contentModifier =
        Modifier
            .fillMaxSize()
            .background(surfaceColor)
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding(),
            )

    // Every read goes through cropPdfViewState, which reads State.value during composition, so
    // this content recomposes when the view model state changes.
    if (cropPdfViewState(viewState).pages.isEmpty()) {
        val emptyStateContent =
            @Composable {
                // The spinner shows only while loading. With no pages and no load in progress, the
                // area stays blank.
                if (cropPdfViewState(viewState).isLoading) {
                    CircularProgressIndicator()
                }
            }
        if (isExpanded) {
            Column(
                modifier = contentModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The expanded layout keeps the toolbar even with no pages. The premium badge shows
                // only when the flag reads exactly false.
                CropPdfToolbar(
                    viewState = cropPdfViewState(viewState),
                    viewModel = viewModel,
                    exportViewModel = exportViewModel,
                    context = context,
                    documentPassword = toolbarTitle(titleState),
                    showPremiumBadge = toolbarFlag(flagState) == false,
                    closeScreen = onBackClick,
                )
                // weight(1f) gives the empty area all the height left under the toolbar.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(ILovePDFColors.current.surface.secondary),
                    contentAlignment = Alignment.Center,
                ) {
                    emptyStateContent()
                }
            }
        } else {
            Box(
                modifier = contentModifier,
                contentAlignment = Alignment.Center,
            ) {
                emptyStateContent()
            }
        }
    } else {
        // Two-pane arrangement: the pager with its toolbar on one side and the ratio and option
        // controls on the other.
        if (isExpanded) {
            AdaptiveTwoPaneScaffold(
                modifier = contentModifier,
                initialSidePaneWidth = AdaptiveTwoPaneDefaults.initialSidePaneWidth,
                viewport = {
                    CropPdfPagesPane(
                        pagerState,
                        viewModel,
                        viewState,
                        exportViewModel,
                        context,
                        onBackClick,
                        titleState,
                        flagState,
                    )
                },
                sidePane = {
                    CropPdfControlsPane(ratiosEnabled, viewModel, viewState)
                },
            )
        } else {
            // Single column: the viewport takes the free height, then a small gap, then the
            // controls at the bottom.
            Column(
                modifier = contentModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Cropping and exporting both count as processing here, which turns off swiping,
                // the apply-to-all switch and the scrubber.
                CropPdfPagesViewport(
                    state = pagerState,
                    pages = cropPdfViewState(viewState).pages,
                    currentPageIndex = cropPdfViewState(viewState).currentPage,
                    isProcessing = cropPdfViewState(viewState).isProcessing || cropPdfViewState(viewState).isExporting,
                    cropOptions = cropPdfViewState(viewState).cropOptions,
                    applyCropToAllPages = cropPdfViewState(viewState).applyCropToAllPages,
                    valueIndicator = cropPdfViewState(viewState).valueIndicator,
                    viewModel = viewModel,
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.size(ILovePDFSpacing.current.sm))
                // When ratios are disabled, an empty enabled set is passed so no ratio can be
                // chosen. The callbacks are remembered so recomposition reuses the same lambdas;
                // onRatioPicked is rebuilt when ratiosEnabled, viewModel or viewState changes.
                CropPdfControls(
                    availableRatios = cropPdfViewState(viewState).availableRatios,
                    enabledRatios = if (ratiosEnabled) cropPdfViewState(viewState).enabledRatios else emptySet(),
                    selectedRatio = cropPdfViewState(viewState).selectedAspectRatio,
                    onRatioPicked =
                        remember(ratiosEnabled, viewModel, viewState) {
                            { ratio -> cropPdfScreenRatioChanged(ratiosEnabled, viewModel, viewState, ratio) }
                        },
                    bottomOptions = cropPdfViewState(viewState).bottomOptions,
                    onBottomOptionClick = remember(viewModel) { viewModel::onBottomOptionClicked },
                    onConfirm = remember(viewModel) { viewModel::onConfirm },
                    layoutStyle = CropPdfControlsLayoutStyle.BottomPane,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Back icon of the toolbar. It cancels through the view model instead of closing directly, so the
 * view model decides what closing means.
 */
@Composable
internal fun CropPdfToolbarNavigationIcon(
    viewModel: CropPdfViewModel,
) {
    val designTokens = ToolbarDesignTokens.Active

    // Remembered per view model so the IconButton keeps the same click function across
    // recompositions.
    val onNavigationClick = remember(viewModel) { viewModel::onCancel }

    IconButton(
        onClick = onNavigationClick,
    ) {
        // Unspecified tint draws the drawable in its own colors. The description is null, so this
        // icon has no spoken label.
        Icon(
            painter = painterResource(id = designTokens.backIconRes),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(designTokens.iconSize),
        )
    }
}

/**
 * Export and share actions of the toolbar. isEnabled gates both. Tapping export calls the view
 * model, which drives the options menu of ToolExportComponent through isExportOptionsOpen.
 */
@Composable
internal fun RowScope.CropPdfToolbarActions(
    shareDescription: String,
    viewModel: CropPdfViewModel,
    isEnabled: Boolean,
    exportDescription: String,
    viewState: CropPdfViewModel.ViewState,
    context: Context,
    documentPassword: String?,
    closeScreen: () -> Unit,
    exportViewModel: ToolExportViewModel,
) {
    val designTokens = ToolbarDesignTokens.Active
    // Both click handlers are remembered per view model so the buttons keep stable lambdas.
    val onExportClick = remember(viewModel) { viewModel::onExportClicked }
    val onShareClick = remember(viewModel) { viewModel::onShareClicked }

    Box(contentAlignment = Alignment.Center) {
        IconButton(
            onClick = onExportClick,
            enabled = isEnabled,
            modifier = Modifier.semantics { contentDescription = exportDescription },
        ) {
            Icon(
                painter = painterResource(id = designTokens.exportIconRes),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
        // The menu's open state comes from the view model instead of the component's own button,
        // and closing it is reported back through dismissExportOptions.
        val isOptionsOpen = viewState.isExportOptionsOpen
        // matchParentSize lays the export component over the export button in the same Box.
        // Its own trigger button and progress dialog are hidden here.
        ToolExportComponent(
            viewState.pendingExportRequest,
            remember(viewModel) { viewModel::onExportSelected },
            { path, target ->
                navigateAfterExport(context, path, target, documentPassword, closeScreen)
            },
            Modifier.matchParentSize(),
            isEnabled,
            showTriggerButton = false,
            showProgressDialog = false,
            externallyExpanded = isOptionsOpen,
            onExternalDismiss = remember(viewModel) { viewModel::dismissExportOptions },
            viewModel = exportViewModel,
        )
    }

    // Share has its own button and only calls the view model; it does not go through the export
    // component.
    IconButton(
        onClick = onShareClick,
        enabled = isEnabled,
        modifier = Modifier.semantics { contentDescription = shareDescription },
    ) {
        Icon(
            painter = painterResource(id = designTokens.shareIconRes),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }
}

/**
 * IDE preview of the whole screen with PreviewCropPdfViewModel and PreviewToolExportViewModel
 * passed in place of the Koin view models. In inspection mode each pager page draws the sample
 * page instead of the cropper.
 */
@Preview
@Composable
private fun CropPdfScreenPreview() {
    val previewViewModel = remember { PreviewCropPdfViewModel() }
    val previewExportViewModel = remember { PreviewToolExportViewModel() }
    ILovePDFTheme(dynamicColor = false) {
        CropPdfScreen(
            inputPath = "sample-document.pdf",
            viewModel = previewViewModel,
            exportViewModel = previewExportViewModel,
        )
    }
}

/**
 * Opens the export result for its target and then closes the crop screen. Every branch ends in
 * closeScreen, including the early exits.
 */
private fun navigateAfterExport(
    context: Context,
    outputPath: String,
    target: ToolExportTarget,
    documentPassword: String?,
    closeScreen: () -> Unit,
) {
    val outputFile = File(outputPath)
    when (target) {
        ToolExportTarget.PDF -> {
            // A PDF result opens straight in the reader. The known password is set on the file
            // model so a protected output can still be opened.
            PdfReaderActivity.openReader(
                context,
                PathToFileModelConverter.convertPathToFileModel(outputPath).apply {
                    password = documentPassword
                },
            )
            closeScreen()
        }

        // Office targets first open the main activity on the output folder with the file selected,
        // then open the document through FileClickUtil under the matching tool.
        ToolExportTarget.POWERPOINT,
        ToolExportTarget.WORD,
        ToolExportTarget.EXCEL,
        -> {
            // The inner else cannot match inside this branch. A null tool would only close the
            // screen.
            val downloadTool = when (target) {
                ToolExportTarget.POWERPOINT -> Tools.PdfToPowerpoint
                ToolExportTarget.WORD -> Tools.PdfToWord
                ToolExportTarget.EXCEL -> Tools.PdfToExcel
                else -> null
            } ?: run {
                closeScreen()
                return
            }
            // parentFile is null for a bare name such as "out.docx"; then the screen just closes
            // without navigating.
            val outputFolder = outputFile.parentFile
            val folderPath = outputFolder?.absolutePath ?: run {
                closeScreen()
                return
            }
            context.startActivity(
                MainActivity.getIntentToCheckProcessedFile(
                    context,
                    folderPath,
                    outputFile.absolutePath,
                    downloadTool,
                ),
            )
            FileClickUtil.onDocClicked(
                context,
                PathToFileModelConverter.convertPathToFileModel(outputPath),
                appFrom = AppFrom.Tool(downloadTool),
            )
            closeScreen()
        }

        // An image export may produce a folder or a single file. The folder shown is the path
        // itself when it is a directory, otherwise its parent.
        ToolExportTarget.IMAGE -> {
            val folderPath = when {
                outputFile.isDirectory -> outputFile.absolutePath
                else -> outputFile.parentFile?.absolutePath
            } ?: run {
                closeScreen()
                return
            }
            // A file is preselected only when the output is a regular file. For a folder of images
            // this is null.
            val selectedFilePath = outputFile.takeIf { file -> file.isFile }?.absolutePath
            context.startActivity(
                MainActivity.getIntentToCheckProcessedFile(
                    context,
                    folderPath,
                    selectedFilePath,
                    Tools.PdfToImage,
                ),
            )
            closeScreen()
        }
    }
}

/**
 * Page scrubber shown under the pager. While idle, the thumb follows the pager's continuous
 * position. During a drag it follows the finger, with a haptic tick for each new page, and on
 * release or tap the pager jumps to the chosen page. It draws nothing for an empty page list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CropPdfPageScrubber(
    pagerState: PagerState,
    pages: List<CropPdfViewModel.Page>,
    cropOptions: CropConfig,
    cropBoxForPage: (Int) -> CropPdfPageBox?,
    isEnabled: Boolean,
    onPageRequested: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val pageCount = pages.size
    if (pageCount <= 0) return

    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    // Set to the page being settled on and cleared once the pager has scrolled there.
    var targetPage by remember(pagerState) { mutableStateOf<Int?>(null) }
    // isDragging is true while the finger is on the scrubber; isGestureActive additionally
    // stays true until the pager has settled on the chosen page.
    var isDragging by remember { mutableStateOf(false) }
    var isGestureActive by remember { mutableStateOf(false) }
    // Keyed on the page count, so the drag fraction and index reset when pages are added or
    // removed.
    var scrubFraction by remember(pageCount) { mutableFloatStateOf(0f) }
    var scrubPageIndex by remember(pageCount) { mutableIntStateOf(0) }
    // The last page that gave a haptic tick, so dragging within one page's range stays silent.
    var lastFeedbackPage by remember(pagerState) { mutableStateOf<Int?>(null) }

    // derivedStateOf recomputes only when the pager position changes. Example: page 2 with offset
    // 0.5 gives 2.5, clamped to between 0 and the last page.
    val pagerPositionIndex by remember(pagerState, pageCount) {
        derivedStateOf {
            (pagerState.currentPage + pagerState.currentPageOffsetFraction)
                .coerceIn(0f, (pageCount - 1).toFloat())
        }
    }
    val lastPage = pageCount - 1
    // A single page gives 0 and avoids dividing by zero. Example: position 2.5 with 6 pages gives
    // 2.5 / 5 = 0.5.
    val pagerTargetFraction = if (lastPage == 0) 0f else pagerPositionIndex / lastPage
    // During the gesture and until the pager settles, the finger's fraction drives the thumb, so
    // the thumb does not jump back while the pager is still moving.
    val scrubberValue = if (isDragging || isGestureActive) scrubFraction else pagerTargetFraction
    // Example: pager position 2.5 rounds to 3, so the label shows page 4.
    val labelPageIndex = (
        if (isDragging || isGestureActive) scrubPageIndex
        else pagerPositionIndex.roundToInt()
    ).coerceIn(0, lastPage)
    val labelPageNumber = labelPageIndex + 1

    val density = LocalDensity.current
    val thumbSize = 36.dp
    val thumbTapRadius = 24.dp
    val labelThumbGapPx = with(density) { 8.dp.toPx() }
    val labelMinWidth = 110.dp
    val labelMaxWidth = 135.dp

    // Holds the pointer position during a drag without triggering recomposition.
    val dragPosition = remember { floatArrayOf(0f) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = ILovePDFSpacing.current.md),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.xs),
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .height(ILovePDFSpacing.current.xl),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Pixel size of the thumb, needed to keep the thumb inside the track.
            val thumbSizePx = with(density) { thumbSize.toPx() }
            // The thumb's left edge can only move over the width minus the thumb, so the thumb
            // never overhangs. Example: 300 px wide with a 96 px thumb gives 204 px. The value is
            // at least 1 so later divisions are safe.
            val trackLengthPx = (constraints.maxWidth - thumbSizePx).coerceAtLeast(1f)
            // The thumb is placed from the absolute left, so in RTL the fraction is mirrored.
            val thumbFraction = if (isRtl) 1f - scrubberValue else scrubberValue

            // Converts a touch position to a fraction of the track, mirrored for RTL layouts.
            fun fractionAt(x: Float): Float {
                // Half the thumb is subtracted so a finger on the thumb's centre maps to its
                // position. Example: x 150, thumb 96, track 204 gives (150 − 48) / 204 = 0.5.
                val fraction = ((x - thumbSizePx / 2f) / trackLengthPx).coerceIn(0f, 1f)
                return if (isRtl) 1f - fraction else fraction
            }

            fun scrubTo(fraction: Float) {
                // Example: fraction 0.5 with last page 5 gives 2.5, which rounds to page index 3.
                val index = (fraction * lastPage).roundToInt().coerceIn(0, lastPage)
                scrubFraction = fraction
                scrubPageIndex = index
                if (lastFeedbackPage != index) {
                    lastFeedbackPage = index
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                }
            }

            // The page is reported to the caller before the scroll starts. scrollToPage jumps
            // without animation, and clearing isGestureActive afterwards hands the thumb back to
            // the pager's position.
            fun settleOn(index: Int) {
                targetPage = index
                onPageRequested(index)
                scope.launch {
                    pagerState.scrollToPage(index)
                    targetPage = null
                    isGestureActive = false
                }
            }

            // Thin rounded track across the full width behind the thumb.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ILovePDFSpacing.current._4xs)
                    .background(ILovePDFColors.current.surface.tertiary, CircleShape),
            )

            // Absolute alignment and offset do not flip in RTL; mirroring is done once, in
            // thumbFraction.
            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.CenterLeft)
                    .absoluteOffset { IntOffset((thumbFraction * trackLengthPx).roundToInt(), 0) }
                    .size(thumbSize)
                    .background(ILovePDFColors.current.text.primary, CircleShape),
            )

            // A transparent layer over the track takes the gestures. The keys restart the
            // detectors when enabling, page count, direction or width change. When disabled, the
            // blocks return at once and no gesture is detected.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInput(isEnabled, lastPage, isRtl, constraints.maxWidth) {
                        if (!isEnabled) return@pointerInput
                        detectTapGestures { offset ->
                            val index = (fractionAt(offset.x) * lastPage).roundToInt().coerceIn(0, lastPage)
                            // A tap jumps straight to the page under the finger without touching
                            // the drag state.
                            settleOn(index)
                        }
                    }
                    .pointerInput(isEnabled, lastPage, isRtl, constraints.maxWidth) {
                        if (!isEnabled) return@pointerInput
                        // The drag position builds up from the start x plus each delta. Consuming
                        // the change keeps the same drag from also reaching the pager. A cancelled
                        // drag ends the gesture without changing the page.
                        detectHorizontalDragGestures(
                            onDragStart = { offset ->
                                isDragging = true
                                isGestureActive = true
                                dragPosition[0] = offset.x
                                scrubTo(fractionAt(offset.x))
                            },
                            onHorizontalDrag = { change, dragAmount ->
                                change.consume()
                                dragPosition[0] += dragAmount
                                scrubTo(fractionAt(dragPosition[0]))
                            },
                            onDragEnd = {
                                isDragging = false
                                settleOn(scrubPageIndex)
                            },
                            onDragCancel = {
                                isDragging = false
                                isGestureActive = false
                            },
                        )
                    },
            )
        }

        // The string gets the 1-based page number and the total page count.
        Text(
            modifier = Modifier
                .height(ILovePDFSpacing.current.md)
                .background(ILovePDFColors.current.surface.tertiary, CircleShape)
                .padding(
                    start = ILovePDFSpacing.current._2xs,
                    top = ILovePDFSpacing.current._4xs,
                    end = ILovePDFSpacing.current._2xs,
                    bottom = ILovePDFSpacing.current._4xs,
                ),
            text = stringResource(
                id = R.string.crop_pdf_page_count,
                labelPageNumber,
                pageCount,
            ),
            style = ILovePDFTypography.current.label.medium.regular,
            color = ILovePDFColors.current.text.primary,
        )
    }
}

// Page image with the area outside the crop box masked and the crop box framed.
@Composable
private fun CropPdfThumbnail(
    page: CropPdfViewModel.Page,
    cropBox: CropPdfPageBox,
    cropOptions: CropConfig,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    // With no mappable crop box, only the page image is drawn, without mask or frame.
    val cropRect = thumbnailCropRect(page, cropBox)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        AsyncImage(
            model = File(page.imagePath),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        if (cropRect != null) {
            // The fractions are scaled by the canvas size. Example: left 0.1 and top 0.2 on a 200
            // × 300 canvas put the box corner at (20, 60).
            Canvas(Modifier.fillMaxSize()) {
                val l = cropRect.left * size.width
                val t = cropRect.top * size.height
                val r = cropRect.right * size.width
                val b = cropRect.bottom * size.height
                val maskColor = cropOptions.maskColor
                // Four mask bands: full-width bands above and below the box, then left and right
                // bands only over the box's height, so no area is masked twice.
                drawRect(maskColor, topLeft = Offset.Zero, size = androidx.compose.ui.geometry.Size(size.width, t))
                drawRect(maskColor, topLeft = Offset(0f, b), size = androidx.compose.ui.geometry.Size(size.width, size.height - b))
                drawRect(maskColor, topLeft = Offset(0f, t), size = androidx.compose.ui.geometry.Size(l, b - t))
                drawRect(maskColor, topLeft = Offset(r, t), size = androidx.compose.ui.geometry.Size(size.width - r, b - t))
                // The frame uses the configured color, alpha and width, with a width of at least
                // one pixel so it stays visible.
                drawRect(
                    color = cropOptions.frameColor.copy(alpha = cropOptions.frameAlpha),
                    topLeft = Offset(l, t),
                    size = androidx.compose.ui.geometry.Size(r - l, b - t),
                    style = Stroke(width = cropOptions.frameWidth.toPx().coerceAtLeast(1f)),
                )
            }
        }
    }
}

// Crop box as fractions of the displayed page, with the vertical axis flipped to top-down.
private fun thumbnailCropRect(page: CropPdfViewModel.Page, cropBox: CropPdfPageBox): Rect? {
    // The mapper applies the page's media box and rotation. When it returns null, no rectangle is
    // drawn.
    val display = CropPdfCoordinateMapper.toDisplayedNormalizedBox(
        cropBox,
        page.mediaBox,
        page.rotation,
    ) ?: return null
    // The mapper's box grows upward, so each vertical edge becomes 1 minus its value. Example:
    // display top 0.9 and bottom 0.1 become top 0.1 and bottom 0.9.
    return Rect(display.left, 1f - display.top, display.right, 1f - display.bottom)
}

// Collects drag until it passes the threshold, then moves the scrubber and requests the page under it.
private fun cropPdfPageScrubberDragStep(
    trackWidthPx: Float,
    lastPageIndex: Int,
    pendingDragX: FloatArray,
    thresholdPx: Float,
    haptic: HapticFeedback,
    pageScrubberX: MutableFloatState,
    pageScrubberPageIndex: MutableIntState,
    onRequestPreviewPage: (Int) -> Unit,
    scope: CoroutineScope,
    requestedPreviewPageIndex: MutableState<Job?>,
    dragAmount: Float,
) {
    // A track of zero width or a single page leaves nothing to scrub.
    if (trackWidthPx <= 0f || lastPageIndex <= 0) return
    pendingDragX[0] += dragAmount
    // Small movements add up in pendingDragX until the threshold is reached, so tiny deltas do not
    // cause updates.
    if (kotlin.math.abs(pendingDragX[0]) < thresholdPx) {
        return
    }
    // The whole pending amount is applied at once and the pending value is reset.
    val applyDx = pendingDragX[0]
    pendingDragX[0] = 0f
    // The pixel amount is converted to a fraction of the track. Example: a 400 px track and 20 px
    // pending give +0.05, clamped to between 0 and 1.
    setCropPdfPageScrubberFraction(pageScrubberX,(cropPdfPageScrubberFraction(pageScrubberX) + (applyDx / trackWidthPx)).coerceIn(0f, 1f))
    val nextIndex = (cropPdfPageScrubberFraction(pageScrubberX) * lastPageIndex).roundToInt().coerceIn(0, lastPageIndex)
    // Only a change of page index asks for a preview and gives a haptic tick. The preview request
    // is debounced through requestPreviewPage.
    if (nextIndex != cropPdfPageScrubberPageIndex(pageScrubberPageIndex)) {
        setCropPdfPageScrubberPageIndex(pageScrubberPageIndex, nextIndex)
        requestPreviewPage(onRequestPreviewPage, scope, requestedPreviewPageIndex, nextIndex)
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
}

/**
 * Thumbnail for the page under the scrubber. It draws nothing until the page has an image.
 */
@Composable
private fun ColumnScope.cropPdfPageScrubberPageContent(
    previewPage: CropPdfViewModel.Page,
    cropBoxForPage: (Int) -> CropPdfPageBox?,
    cropConfig: CropConfig,
    pageCount: Int,
    pageScrubberPageIndex: MutableIntState,
) {
    if (previewPage.imagePath.isBlank()) return
    // When the view model has no crop box for the page, the page's initial crop box is used.
    val previewCropBox = cropBoxForPage(previewPage.index)
    CropPdfThumbnail(
        page = previewPage,
        cropBox = previewCropBox ?: previewPage.initialCropBox,
        cropOptions = cropConfig,
        contentDescription = stringResource(
            R.string.crop_pdf_page_count,
            (cropPdfPageScrubberPageIndex(pageScrubberPageIndex) + 1),
            pageCount,
        ),
        modifier = Modifier.fillMaxSize(),
    )
}

// Inspection preview: a sample page card with placeholder text rows, overlaid
// with the crop frame and center grid lines taken from the crop configuration.
@Composable
private fun CropPdfPageInspectionPreview(config: CropConfig) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Page width is capped so that the page (height = width * 1.294) fits the available space.
        val pageSizeDp = minOf(maxWidth * 0.84f, maxHeight * 0.63369393f)

        // Example of the cap: the height factor 0.63369393 × 1.294 comes to about 0.82, so the
        // page uses at most 84% of the width and 82% of the height.
        Surface(
            modifier = Modifier
                .width(pageSizeDp)
                .height(pageSizeDp * 1.294f),
            shape = RoundedCornerShape(2.dp),
            color = Color.White,
            shadowElevation = 12.dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 30.dp, vertical = 34.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = "SAMPLE DOCUMENT",
                        color = Color(0xFF34343A),
                        style = MaterialTheme.typography.titleSmall
                    )
                    // Thirteen placeholder text rows. Every third row has a shorter first bar,
                    // 0.72 instead of 0.9.
                    repeat(13) { rowIndex ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(if (rowIndex % 3 == 0) 0.72f else 0.9f)
                                    .height(4.dp)
                                    .background(Color(0xFFE4E5EA), RoundedCornerShape(2.dp))
                            )
                            Box(
                                modifier = Modifier
                                    .weight(0.28f)
                                    .height(4.dp)
                                    .background(Color(0xFFE4E5EA), RoundedCornerShape(2.dp))
                            )
                        }
                    }
                }

                // Sample crop frame set in from the page edges, using the configured width, color
                // and alpha, with two 1 dp lines crossing at its centre.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 28.dp, vertical = 58.dp)
                        .border(
                            width = config.frameWidth,
                            color = config.frameColor.copy(alpha = config.frameAlpha)
                        )
                ) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(config.gridColor.copy(alpha = config.gridColor.alpha))
                    )
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(config.gridColor.copy(alpha = config.gridColor.alpha))
                    )
                }
            }
        }
    }
}

/** Page viewport of the main pane, with the crop toolbar as its slot content. */
@Composable
private fun BoxScope.CropPdfPagesPane(
    pagerState: PagerState,
    viewModel: CropPdfViewModel,
    viewState: State<CropPdfViewModel.ViewState>,
    exportViewModel: ToolExportViewModel,
    context: Context,
    closeScreen: () -> Unit,
    documentPassword: MutableState<String>,
    isPremium: MutableState<Boolean?>,
) {
    // Every field is read from viewState.value here, so the pane recomposes with the view model.
    // Cropping or exporting counts as processing.
    CropPdfPagesViewport(
        state                 = pagerState,
        pages                 = viewState.value.pages,
        currentPageIndex      = viewState.value.currentPage,
        isProcessing          = viewState.value.isProcessing || viewState.value.isExporting,
        cropOptions           = viewState.value.cropOptions,
        applyCropToAllPages   = viewState.value.applyCropToAllPages,
        valueIndicator        = viewState.value.valueIndicator,
        viewModel             = viewModel,
        modifier              = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(ILovePDFRadius.current.m))
    ) {
        // The toolbar goes into the viewport's slot so it sits above the pager in the wide layout.
        // The badge shows only for an explicit false.
        CropPdfToolbar(
            viewState          = viewState.value,
            viewModel          = viewModel,
            exportViewModel    = exportViewModel,
            context            = context,
            documentPassword   = documentPassword.value,
            showPremiumBadge   = isPremium.value == false,
            closeScreen        = closeScreen
        )
    }
}

/**
 * Side-pane crop controls. Aspect ratios are only enabled and pickable while
 * [showControls] is true.
 */
@Composable
private fun ColumnScope.CropPdfControlsPane(
    showControls: Boolean,
    viewModel: CropPdfViewModel,
    viewState: State<CropPdfViewModel.ViewState>,
) {
    CropPdfControls(
        availableRatios = viewState.value.availableRatios,
        enabledRatios = if (showControls) viewState.value.enabledRatios else emptySet(),
        selectedRatio = viewState.value.selectedAspectRatio,
        onRatioPicked = { ratio ->
            if (showControls) {
                // The page index is read when the ratio is picked, so the ratio goes to the page
                // that is on screen at that moment.
                viewModel.onAspectRatioPicked(viewState.value.currentPage, ratio)
            }
        },
        bottomOptions = viewState.value.bottomOptions,
        onBottomOptionClick = viewModel::onBottomOptionClicked,
        onConfirm = viewModel::onConfirm,
        layoutStyle = CropPdfControlsLayoutStyle.SidePane,
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(ILovePDFRadius.current.m))
    )
}

/** Keeps the first entered password and passes it on to the view model. */
private fun onPasswordsEntered(
    viewModel: CropPdfViewModel,
    documentPassword: MutableState<String>,
    passwords: Map<Int, String>,
) {
    // firstOrNull follows the map's iteration order. An empty map changes nothing and calls
    // nothing.
    passwords.values.firstOrNull()?.let {
        documentPassword.value = it
        viewModel.onPasswordEntered(it)
    }
}

/** Top bar with the Crop PDF title, a premium badge when [showPremiumBadge] is set,
 *  and the export and share actions, enabled only while there are pages and no
 *  work is running. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CropPdfToolbar(
    viewState: CropPdfViewModel.ViewState,
    viewModel: CropPdfViewModel,
    exportViewModel: ToolExportViewModel,
    context: Context,
    documentPassword: String,
    showPremiumBadge: Boolean,
    closeScreen: () -> Unit,
) {
    // Export and share are enabled from this one flag, so they are also disabled while the page
    // list is empty.
    val isExportEnabled = viewState.pages.isNotEmpty() &&
        !viewState.isProcessing &&
        !viewState.isExporting
    val toolbarTitleColor = colorResource(R.color.toolbar_title_color)
    val exportContentDescription = stringResource(R.string.export)
    val shareContentDescription = stringResource(R.string.share)
    // The title row puts the badge right after the text. Its colors come from app resources rather
    // than the theme.
    TopAppBar(
        title = {
            Row(
                modifier = Modifier.padding(start = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.crop_pdf),
                    color = toolbarTitleColor,
                    style = AppTypography.toolbarText().copy(fontWeight = FontWeight.Medium)
                )
                if (showPremiumBadge) {
                    PremiumBadge()
                }
            }
        },
        navigationIcon = {
            CropPdfToolbarNavigationIcon(viewModel)
        },
        actions = {
            CropPdfToolbarActions(
                shareContentDescription,
                viewModel,
                isExportEnabled,
                exportContentDescription,
                viewState,
                context,
                documentPassword,
                closeScreen,
                exportViewModel
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(R.color.main_toolbar_color)
        )
    )
}

// Lays out the page pager for the crop tool, with the apply-to-all card and the page scrubber
// below it, and a toolbar slot above.
@Composable
private fun CropPdfPagesViewport(
    state: PagerState,
    pages: List<CropPdfViewModel.Page>,
    currentPageIndex: Int,
    isProcessing: Boolean,
    cropOptions: CropConfig,
    applyCropToAllPages: Boolean,
    valueIndicator: String?,
    viewModel: CropPdfViewModel,
    modifier: Modifier = Modifier,
    toolbarContent: @Composable () -> Unit = {},
) {
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(ILovePDFColors.current.surface.secondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        toolbarContent()

        // Pager keys are the pages' own indices rather than their positions, so a page's
        // composition and cropper state stay with that page when the list changes. The key
        // function is rebuilt when the list changes.
        val pagerKey = remember(pages) { { index: Int -> pages[index].index } }
        // Swiping is turned off while processing, so pages cannot change mid-operation.
        HorizontalPager(
            state = state,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(ILovePDFColors.current.surface.tertiary),
            userScrollEnabled = !isProcessing,
            key = pagerKey,
        ) { page ->
            CropPdfPage(
                pages[page],
                currentPageIndex,
                cropOptions,
                applyCropToAllPages,
                valueIndicator,
                viewModel,
            )
        }

        // The apply-to-all card and the scrubber appear only with two or more pages.
        if (pages.size > 1) {
            val onApplyAllPagesChanged = remember(viewModel) { viewModel::onApplyCropToAllPagesChanged }
            CropPdfApplyAllPagesCard(
                applyCropToAllPages,
                !isProcessing,
                onApplyAllPagesChanged,
                Modifier.padding(
                    horizontal = ILovePDFSpacing.current.md,
                    vertical = ILovePDFSpacing.current.xs,
                ),
            )

            val getPageCropBox = remember(viewModel) { viewModel::getPageCropBox }
            // Passed as the scrubber's page request, so the view model can render the chosen page
            // before the pager lands on it.
            val ensureScrubPageRendered = remember(viewModel) { viewModel::ensureScrubPageRendered }
            CropPdfPageScrubber(
                state,
                pages,
                cropOptions,
                getPageCropBox,
                !isProcessing,
                ensureScrubPageRendered,
                Modifier.padding(vertical = 8.dp),
            )
        }
    }
}

// Cancels any pending preview request; requests the page at once when immediate, otherwise after a short debounce.
internal fun requestPreviewPage(
    onRequestPage: (Int) -> Unit,
    scope: CoroutineScope,
    previewJob: MutableState<Job?>,
    page: Int,
    immediate: Boolean = false
) {
    // Any pending request is cancelled first, so an immediate request also drops a delayed one.
    // Example: two calls within 80 ms send only the second page.
    previewJob.value?.cancel()
    if (immediate) {
        previewJob.value = null
        onRequestPage(page)
        return
    }
    previewJob.value =
        scope.launch {
            delay(CropPageScrubberSelectDebounceMillis)
            onRequestPage(page)
        }
}

/**
 * Debounce for scrubber preview requests, in milliseconds.
 */
private const val CropPageScrubberSelectDebounceMillis = 80L

// Body of the page scrubber: the progress track, the draggable handle and,
// while scrubbing, a popup previewing the page under the handle.
@Composable
private fun BoxWithConstraintsScope.CropPdfPageScrubberContent(
    handleWidth: Dp,
    density: Density,
    progress: Float,
    previewWidth: Dp,
    pageCount: Int,
    enabled: Boolean,
    reverseDirection: Boolean,
    pagerState: PagerState,
    scrollJob: MutableState<Job?>,
    onScrollToPage: (Int) -> Unit,
    scope: CoroutineScope,
    isDragging: MutableState<Boolean>,
    pageStops: FloatArray,
    snapThreshold: Float,
    dragProgress: MutableFloatState,
    scrubbedPageIndex: MutableIntState,
    haptics: HapticFeedback,
    handleHeight: Dp,
    initialProgress: Float,
    pagerProgress: State<Float>,
    pages: List<CropPdfViewModel.Page>,
    previewHeight: Dp,
    isTapScrubbing: MutableState<Boolean>,
    showPreview: MutableState<Boolean>,
    onPageSelected: (Int) -> CropPdfPageBox?,
    config: CropConfig,
    rotationDegrees: Int,
) {
    // Example: 300 dp wide with a 48 dp handle leaves a 252 dp track. Progress 0.5 puts the handle
    // at 126 dp.
    val trackWidth = (maxWidth - handleWidth).coerceAtLeast(0.dp)
    val trackWidthPx = with(density) { trackWidth.toPx() }
    val handleOffset = trackWidth * progress
    val handleOffsetPx = with(density) { handleOffset.roundToPx() }
    // The preview is centred over the handle but kept inside the scrubber's width.
    val previewOffsetX = (handleOffset + (handleWidth - previewWidth) / 2f)
        .coerceIn(0.dp, (maxWidth - previewWidth).coerceAtLeast(0.dp))
    // Places the preview above the handle, 8dp apart.
    val previewOffsetY = with(density) {
        -previewHeight.toPx() + ((32.dp - handleHeight) / 2f).toPx() - 8.dp.toPx()
    }
    // Tapping the track picks a page from the tap fraction, reversed when reverseDirection is set.
    // Any earlier scroll job is cancelled, the pager animates there, and then the page is
    // reported.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = handleWidth / 2f)
            .height(ILovePDFSpacing.current.xl)
            .align(Alignment.CenterStart)
            .pointerInput(enabled, reverseDirection, pageCount, pagerState) {
                if (!enabled || pageCount <= 0) return@pointerInput
                detectTapGestures { offset ->
                    val fraction = (offset.x / size.width.coerceAtLeast(1)).coerceIn(0f, 1f)
                    // Example: a tap at 50 px on a 200 px track gives 0.25. With 9 pages that is
                    // 0.25 × 8 = 2.
                    val target = ((if (reverseDirection) 1f - fraction else fraction) * (pageCount - 1)).roundToInt()
                    scrollJob.value?.cancel()
                    isTapScrubbing.value = true
                    scrollJob.value = scope.launch {
                        // The dragging flags stay set for the whole animation and clear only after
                        // the page has been reported.
                        isDragging.value = true
                        pagerState.animateScrollToPage(target)
                        onScrollToPage(target)
                        isDragging.value = false
                        isTapScrubbing.value = false
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ILovePDFSpacing.current._3xs)
                .clip(CircleShape)
                .background(ILovePDFColors.current.border.default),
        ) {
            // The fill covers the track up to the current progress.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress)
                    .fillMaxHeight()
                    .background(ILovePDFColors.current.border.default),
            )
        }
    }
    // Each drag delta goes to cropPdfPageScrubberDragStep together with the shared scrubber state
    // holders and scroll job.
    val draggableState = rememberDraggableState { delta ->
        cropPdfPageScrubberDragStep(
            trackWidthPx,
            pageCount,
            pageStops,
            snapThreshold,
            haptics,
            dragProgress,
            scrubbedPageIndex,
            onScrollToPage,
            scope,
            scrollJob,
            delta,
        )
    }
    // Draggable handle. When a drag starts, it cancels any scroll, seeds the drag progress from
    // the pager and opens the preview. When the drag stops, it snaps to the nearest page stop,
    // hides the preview and jumps the pager there without animation.
    Box(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .offset { IntOffset(handleOffsetPx, 0) }
            .size(handleWidth, handleHeight)
            .shadow(8.dp, CircleShape)
            .clip(CircleShape)
            .background(ILovePDFColors.current.surface.primary)
            .border(1.dp, ILovePDFColors.current.border.default, RoundedCornerShape(12.dp))
            .draggable(
                state = draggableState,
                orientation = Orientation.Horizontal,
                enabled = enabled && pageCount > 0,
                onDragStarted = {
                    scrollJob.value?.cancel()
                    isDragging.value = true
                    isTapScrubbing.value = false
                    dragProgress.floatValue = if (pageCount > 1) pagerProgress.value else initialProgress
                    scrubbedPageIndex.intValue =
                        (pageStops.indices.minByOrNull { abs(pageStops[it] - dragProgress.floatValue) } ?: 0)
                            .coerceIn(0, (pageCount - 1).coerceAtLeast(0))
                    showPreview.value = true
                },
                onDragStopped = {
                    val target =
                        (pageStops.indices.minByOrNull { abs(pageStops[it] - dragProgress.floatValue) } ?: 0)
                            .coerceIn(0, (pageCount - 1).coerceAtLeast(0))
                    scrubbedPageIndex.intValue = target
                    dragProgress.floatValue = pageStops.getOrElse(target) { dragProgress.floatValue }
                    showPreview.value = false
                    isTapScrubbing.value = false
                    scrollJob.value?.cancel()
                    scrollJob.value = scope.launch {
                        // The page is reported only after the pager has reached it, and only then
                        // does dragging end.
                        pagerState.scrollToPage(target)
                        onScrollToPage(target)
                        isDragging.value = false
                    }
                },
                reverseDirection = reverseDirection,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Three small vertical grip bars drawn on the handle.
        Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
            repeat(3) {
                Box(
                    modifier = Modifier
                        .size(ILovePDFSpacing.current._4xs, 10.dp)
                        .clip(RoundedCornerShape(ILovePDFRadius.current.xs))
                        .background(ILovePDFColors.current.icon.secondary),
                )
            }
        }
    }

    // The preview popup exists only while a drag is showing it, and only for a valid scrubbed
    // index.
    if (showPreview.value) {
        val focusedPage = pages.getOrNull(scrubbedPageIndex.intValue)
        if (focusedPage != null) {
            val previewPadding = 2.dp
            val pagePreviewWidth = (previewWidth - previewPadding * 2f).value
            val pagePreviewHeight = (previewHeight - previewPadding * 2f).value
            // The height is at least 1 so a page with no known height does not divide by zero.
            val focusedPageRatio = focusedPage.imageWidth.toFloat() / focusedPage.imageHeight.coerceAtLeast(1)
            // The page is fitted inside the preview box. Example: a 100 × 140 box with a page
            // ratio of 0.707, below 100/140 = 0.714, is height-bound: about 99 × 140.
            val (fittedWidth, fittedHeight) = if (focusedPageRatio >= pagePreviewWidth / pagePreviewHeight) {
                pagePreviewWidth to pagePreviewWidth / focusedPageRatio
            } else {
                focusedPageRatio * pagePreviewHeight to pagePreviewHeight
            }
            val popupOffset = IntOffset(
                with(density) { previewOffsetX.roundToPx() },
                previewOffsetY.roundToInt(),
            )
            // The popup is not focusable, so it does not take focus from the screen while
            // scrubbing.
            Popup(
                alignment = Alignment.TopStart,
                offset = popupOffset,
                onDismissRequest = {},
                properties = PopupProperties(focusable = false),
            ) {
                Box(
                    modifier = Modifier.size(previewWidth, previewHeight).padding(previewPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    Card(
                        modifier = Modifier.size(fittedWidth.dp, fittedHeight.dp),
                        shape = RoundedCornerShape(ILovePDFRadius.current.s),
                        border = BorderStroke(1.5.dp, ILovePDFColors.current.surface.primary),
                        colors = CardDefaults.cardColors(containerColor = ILovePDFColors.current.surface.primary),
                        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                    ) {
                        cropPdfPageScrubberPageContent(
                            focusedPage,
                            onPageSelected,
                            config,
                            rotationDegrees,
                            scrubbedPageIndex,
                        )
                    }
                }
            }
        }
    }
}

/**
 * One pager page. It asks for rendering when there is no image, starts an image session, restores
 * the saved crop once the cropper has laid out, reports crop changes, and hosts the cropper with a
 * value indicator on top.
 */
@Composable
private fun CropPdfPage(
    page: CropPdfViewModel.Page,
    currentPageIndex: Int,
    cropOptions: CropConfig,
    applyCropToAllPages: Boolean,
    valueIndicator: String?,
    viewModel: CropPdfViewModel,
) {
    val isPreview = LocalInspectionMode.current
    // In IDE inspection mode a static sample page is drawn instead, and none of the effects below
    // run.
    if (isPreview) {
        CropPdfPageInspectionPreview(
            page = page,
            cropOptions = cropOptions,
        )
        return
    }

    // Restarts when the page, its image path or its crop session revision changes, so a new
    // session restores the crop again.
    LaunchedEffect(page.index, page.imagePath, page.cropState.sessionRevision) {
        // A page without an image only asks the view model to render it. The effect runs again
        // once imagePath changes.
        if (page.imagePath.isBlank()) {
            viewModel.ensurePageRendered(page.index)
            return@LaunchedEffect
        }
        viewModel.onPageImageSessionStarted(page.index)
        // Wait until the cropper has laid out the image and its frame before restoring the saved crop.
        snapshotFlow {
            page.cropState.imageBoundsRect to page.cropState.cropFrameRect
        }.first { (imageBounds, cropFrame) -> imageBounds != null && cropFrame != null }
        viewModel.restorePageCrop(page.index)
    }

    // Every change of the frame gesture revision goes to PageCropChangeCollector. A new cropState
    // object restarts the collection.
    LaunchedEffect(page.index, page.cropState) {
        snapshotFlow { page.cropState.frameGestureRevision }
            .distinctUntilChanged()
            .collect(PageCropChangeCollector(viewModel, page))
    }

    LaunchedEffect(page.index, currentPageIndex, page.selectedAspectRatio, applyCropToAllPages) {
        // Only the visible page propagates its crop when the crop applies to every page.
        if (!applyCropToAllPages || page.index != currentPageIndex) return@LaunchedEffect
        // collectLatest cancels the handler still running for the previous frame and transform
        // pair when a new pair arrives.
        snapshotFlow {
            page.cropState.cropFrameRect to page.cropState.imageTransform
        }
            .distinctUntilChanged()
            .collectLatest(CropFrameSettleHandler(viewModel, page)::invoke)
    }

    // Tells the view model when the page leaves composition, so it keeps the page's crop.
    DisposableEffect(page.index, viewModel) {
        PageDetachOnDispose(viewModel, page)
    }

    // The picked ratio is width over height, and the frame spec takes its inverse. Example: 4:3
    // gives 0.75. A ratio without a value sets no initial frame spec.
    val pageCropOptions = remember(page.selectedAspectRatio, cropOptions, page.imageWidth, page.imageHeight) {
        cropOptions.copy(
            initialFrameSpec = page.selectedAspectRatio.widthToHeightRatio?.let { ratio ->
                CropFrameSpec(1f / ratio)
            },
        )
    }
    // The cropped image itself is ignored. Indicator changes and load or crop failures go to the
    // view model.
    val callbacks = remember(page.index, viewModel) {
        CropperCallbacks(
            onImageCropped = { },
            onIndicatorChanged = viewModel::onValueIndicatorChanged,
            onFailedToLoadImage = viewModel::onPreviewError,
            onFailedToCropImage = viewModel::onPreviewError,
        )
    }
    // A double tap anywhere on the page resets through the view model.
    val onReset: () -> Unit = remember(viewModel) { { viewModel.onReset() } }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .background(ILovePDFColors.current.surface.secondary)
            .pointerInput(page.index, onReset) {
                detectTapGestures(
                    onDoubleTap = { onReset() },
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        if (page.imagePath.isBlank()) {
            CircularProgressIndicator()
        } else {
            val imagePath = page.imagePath
            // The URI is rebuilt only when the image path changes.
            val imageUri = remember(imagePath) { page.imagePath.toCropImageUri() }
            ImageCropperFromUri(
                uri = imageUri,
                state = page.cropState,
                callbacks = callbacks,
                modifier = Modifier.fillMaxSize(),
                config = pageCropOptions,
            )
        }
        // Rounded pill at the top of the page, shown while the view model has an indicator value.
        if (valueIndicator != null) {
            Surface(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 16.dp),
                shape = RoundedCornerShape(50),
                color = Color.Black.copy(alpha = 0.58f),
                contentColor = Color.White,
            ) {
                Text(
                    text = valueIndicator,
                    modifier = Modifier.padding(horizontal = ILovePDFSpacing.current.xs, vertical = 6.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

    }
}

/**
 * Inspection overload picked by its named arguments. It puts the config-only sample page on the
 * secondary surface.
 */
@Composable
private fun CropPdfPageInspectionPreview(
    page: CropPdfViewModel.Page,
    cropOptions: CropConfig,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.secondary),
        contentAlignment = Alignment.Center,
    ) {
        CropPdfPageInspectionPreview(cropOptions)
    }
}

// State accessors shared by the panes and the page scrubber.
private fun cropPdfViewState(viewState: State<CropPdfViewModel.ViewState>) = viewState.value

private fun toolbarTitle(titleState: MutableState<String>) = titleState.value

private fun toolbarFlag(flagState: MutableState<Boolean?>) = flagState.value

// A ratio picked while ratios are disabled is ignored; otherwise it goes to the page on screen.
private fun cropPdfScreenRatioChanged(
    ratiosEnabled: Boolean,
    viewModel: CropPdfViewModel,
    viewState: State<CropPdfViewModel.ViewState>,
    ratio: CropPdfAspectRatio,
) {
    // The current page is read when the callback runs, not when the callback was built.
    if (ratiosEnabled) viewModel.onAspectRatioPicked(cropPdfViewState(viewState).currentPage, ratio)
}

/**
 * Getters and setters for the scrubber's fraction and page index. Writing to the state holders
 * recomposes whatever reads them.
 */
private fun cropPdfPageScrubberFraction(pageScrubberX: MutableFloatState) = pageScrubberX.floatValue

private fun setCropPdfPageScrubberFraction(pageScrubberX: MutableFloatState, fraction: Float) {
    pageScrubberX.floatValue = fraction
}

private fun cropPdfPageScrubberPageIndex(pageScrubberPageIndex: MutableIntState) = pageScrubberPageIndex.intValue

private fun setCropPdfPageScrubberPageIndex(pageScrubberPageIndex: MutableIntState, index: Int) {
    pageScrubberPageIndex.intValue = index
}
