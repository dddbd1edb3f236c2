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

private const val CROP_EXPORT_CONVERSION_WEIGHT = 0.75f
private const val CROP_EXPORT_PREPARATION_WEIGHT = 0.25f
private const val CROP_FRAME_SYNC_DEBOUNCE_MILLIS = 180L
private const val PAGE_PREVIEW_REQUEST_DEBOUNCE_MILLIS = 80L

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
    val state by viewModel.stateFlow.collectAsState()
    val exportState by exportViewModel.stateFlow.collectAsState()
    // Keyed on the input path and password, so a new document or password starts from the given
    // password. The password dialog below overwrites it.
    val knownPassword = remember(inputPath, password) { mutableStateOf(password) }
    // The action collector below outlives recompositions, so it reads the latest known password
    // through this state when building the editor intent, without restarting.
    val currentDocumentPassword = rememberUpdatedState(knownPassword.value)
    val premiumUseCase: GetIsPremiumUseCase = koinInject()
    val isPremiumUser = remember { mutableStateOf<Boolean?>(null) }
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentPage = state.pages.getOrNull(state.currentPage)
    // Content shows only once the current page has a non-blank image path. Until then a spinner is
    // shown.
    val isReady = currentPage?.imagePath?.isNotBlank() == true
    val adaptiveUiMode = rememberEditAdaptiveUiMode()
    val isWideLayout = adaptiveUiMode == EditAdaptiveUiMode.TwoPane
    val context = LocalContext.current
    // requestClose reads the newest onClose through this state. Without a callback it finishes the
    // hosting activity.
    val onCloseState = rememberUpdatedState(onClose)
    val requestClose = {
        val close = onCloseState.value
        if (close != null) close()
        else context.findActivity()?.finish()
    }
    // A negative initial page is clamped to 0. The page count is read live from state, so the
    // pager grows as pages load.
    val pagerState = rememberPagerState(
        initialPage = initialPage.coerceAtLeast(0),
        pageCount = { state.pages.size }
    )

    // Any change to these inputs reloads the document.
    LaunchedEffect(inputPath, password, initialPage, exportOutputDirectoryPath, openedFromReader, viewModel) {
        viewModel.loadPdf(
            inputUri = inputPath,
            password = password,
            documentIdentity = inputPath,
            requestedPage = initialPage,
            exportOutputDirectoryPath = exportOutputDirectoryPath,
            shouldOpenSettingsAfterLoad = openedFromReader
        )
    }

    // Asks again on every resume. The value stays null until the first answer, so the back button
    // stays hidden until then.
    LaunchedEffect(lifecycleOwner, premiumUseCase) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            isPremiumUser.value = premiumUseCase.execute()
        }
    }

    // Re-runs on each export state change. An export for the pending request that stopped
    // processing below 100 is reported to the view model as stopped.
    LaunchedEffect(state.pendingExportRequest?.id, exportState.activeRequestId, exportState.isProcessing, exportState.progress, exportState.errorMessageResourceId) {
        val request = state.pendingExportRequest ?: return@LaunchedEffect
        val isCurrentFinishedWithoutPresentation =
            state.isExporting &&
                exportState.activeRequestId == request.id &&
                !exportState.isProcessing &&
                exportState.progress < 100
        if (isCurrentFinishedWithoutPresentation) {
            viewModel.onExportProcessStopped()
        }
    }

    LaunchedEffect(viewModel, openedFromReader) {
        viewModel.actionFlow.collect { action ->
            when (action) {
                is CropPdfViewModel.Action.ShowBannerAd -> Unit
                is CropPdfViewModel.Action.PasswordRequired -> Unit
                is CropPdfViewModel.Action.Finish -> if (action.wasCancelled) requestClose()
                is CropPdfViewModel.Action.OpenReader -> if (openedFromReader) {
                    requestClose()
                } else {
                    context.startActivity(
                        Intent(context, DocumentEditorActivity::class.java).apply {
                            putExtra(DocumentEditorActivity.EXTRA_INPUT_PATH, action.inputUri)
                            putExtra(DocumentEditorActivity.EXTRA_PASSWORD, currentDocumentPassword.value)
                            // Optional extras are added only when present.
                            action.outputPath?.let { putExtra(DocumentEditorActivity.EXTRA_OUTPUT_PATH, it) }
                            action.outputDirectoryPath?.let { putExtra(DocumentEditorActivity.EXTRA_OUTPUT_DIRECTORY_PATH, it) }
                            action.selectedFileName?.let { putExtra(DocumentEditorActivity.EXTRA_SELECTED_FILE_NAME, it) }
                        }
                    )
                    requestClose()
                }
            }
        }
    }

    LaunchedEffect(pagerState, viewModel) {
        // Follows settledPage, so the view model hears of a page change only after a swipe
        // settles. distinctUntilChanged drops repeats of the same page.
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect(viewModel::onCurrentPageChanged)
    }

    LaunchedEffect(state.currentPage, state.pages.size) {
        // Syncs the pager with the view model's page. The empty check is needed because coerceIn
        // throws on the empty range of an empty page list.
        if (state.pages.isNotEmpty() && pagerState.currentPage != state.currentPage) {
            pagerState.animateScrollToPage(state.currentPage.coerceIn(state.pages.indices))
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            if (!isWideLayout) {
                CropPdfToolbar(
                    state = state,
                    model = viewModel,
                    exportModel = exportViewModel,
                    context = context,
                    title = knownPassword.value,
                    showBack = isPremiumUser.value == false,
                    onBack = requestClose
                )
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            if (!isReady) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                CropPdfContent(
                    state = state,
                    isReady = isReady,
                    onSettingsOpened = viewModel::onSettingsOpened,
                    onFrameInitialized = viewModel::onFrameInitialized,
                    onFrameChanged = viewModel::onFrameChanged,
                    onFrameResetRequested = viewModel::onFrameResetRequested,
                    topBarHeight = innerPadding.calculateTopPadding(),
                    renderScale = viewModel::getPageRenderScale,
                    currentPageIndex = state.currentPage,
                    onCurrentPageChanged = viewModel::onCurrentPageChanged,
                    isWideLayout = isWideLayout
                )
            }
        }

        // The system back button goes through the same close path as the toolbar.
        BackHandler { requestClose() }
    }

    if (state.isSettingsOpen) {
        CropSettingsBottomSheet(
            options = state.cropOptions,
            onDismiss = viewModel::onSettingsDismissed,
            onFrameWidthChange = viewModel::updateFrameWidth,
            onFrameAlphaChange = viewModel::updateFrameAlpha
        )
    }

    val pendingExportRequest = state.pendingExportRequest
    // Export was requested but the export view model has not picked it up yet.
    val isWaitingForExport = state.isExporting &&
        pendingExportRequest != null &&
        exportState.activeRequestId != pendingExportRequest.id &&
        exportState.errorMessageResourceId == null
    if (state.isProcessing || exportState.isProcessing || isWaitingForExport) {
        // Never 0, so the step text always has a total of at least 1.
        val total = state.pages.size.coerceAtLeast(1)
        // Export progress counts only when the export view model is working on this request, so
        // progress left from another request reads as 0.
        val exportProgress = if (exportState.activeRequestId == pendingExportRequest?.id) {
            exportState.progress
        } else {
            0
        }
        val isExportPhase = state.isExporting && !state.isProcessing
        // While exporting, page preparation fills the first part of the bar and the conversion the rest.
        val progressFraction = when {
            !state.isExporting -> state.progress / 100f
            state.isProcessing -> state.progress.coerceIn(0, 100) / 100f * CROP_EXPORT_PREPARATION_WEIGHT
            else -> exportProgress.coerceIn(0, 100) / 100f * CROP_EXPORT_CONVERSION_WEIGHT + CROP_EXPORT_PREPARATION_WEIGHT
        }
        // The step counter follows export progress during export and page preparation otherwise.
        val rawProgress = if (isExportPhase) exportProgress else state.progress
        val current = progressStep(rawProgress, total)
        ToolProgressDialog(
            text = if (isExportPhase) {
                stringResource(R.string.tool_export_progress, current, total)
            } else {
                stringResource(R.string.crop_pdf_progress, current, total)
            },
            progress = progressFraction
        )
    }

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

    if (state.passwordRequired) {
        DocumentPasswordDialog(
            files = listOf(FileId.fromLocalPath(inputPath)),
            onDismiss = { viewModel.onCancel() },
            onSubmit = { updatedPasswords ->
                updatedPasswords[FileId.fromLocalPath(inputPath)]
                    ?.takeIf { it.isNotBlank() }
                    ?.let { newPassword ->
                        knownPassword.value = newPassword
                    }
            }
        )
    }
}
