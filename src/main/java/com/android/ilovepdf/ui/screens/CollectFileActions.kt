/*
 * Turns each action emitted by the files view model into a UI side effect: navigation, opening or
 * sharing files, snackbars, destination pickers, starting activities, or starting the cloud upload
 * and download services. runFileManagerActions opens a coroutine scope and collects actionFlow
 * there, and each action goes to onActionReceived, which picks the effect by the action's type.
 * Picker requests go to the activity-result launchers supplied by the caller, and a pressed
 * snackbar action is reported back through the view model's onSnackBarActionPressed. Every handler
 * runs as a child of that scope, so cancelling the caller cancels collection and any pending
 * snackbar along with it.
 */
package com.android.ilovepdf.ui.screens

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.core.content.ContextCompat

import androidx.activity.compose.ManagedActivityResultLauncher

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.service.cloud.DownloadCloudFileCommand
import com.android.ilovepdf.service.cloud.DownloadCloudFileService
import com.android.ilovepdf.service.cloud.UploadFileToCloudCommand
import com.android.ilovepdf.service.cloud.UploadFileToCloudService
import com.android.ilovepdf.ui.activity.CreatePdfActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.ui.navigation.SupportPaneContent
import com.android.ilovepdf.ui.utils.FileClickUtil
import com.android.ilovepdf.utils.ShareUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Each emitted action is handled in its own coroutine so collection is never blocked.
private suspend inline fun CoroutineScope.collectFileActions(
    viewModel: FilesViewModel,
    context: Context,
    snackBarHostState: SnackbarHostState,
    noinline onSupportPaneChanged: (SupportPaneContent) -> Unit,
    noinline navigateToFolder: (FileId) -> Unit,
    noinline navigateToImage: (FileItem) -> Unit,
    folderDestinationPicker: ManagedActivityResultLauncher<List<String>, String?>,
    cloudDestinationPicker: ManagedActivityResultLauncher<Any?, CloudFilePickerActivity.CloudFilePickerParams?>,
) = viewModel.actionFlow.collect { action ->
    launch {
        // Method references tie the view model and folder picker to the handler callbacks. The
        // cloud picker's input type is Any?, and this code supplies Unit.
        context.onActionReceived(
            fileAction = action,
            snackbarHostState = snackBarHostState,
            onSnackBarActionPressed = viewModel::onSnackBarActionPressed,
            onCopyLocationPickerRequested = folderDestinationPicker::launch,
            onCloudLocationPickerRequest = { cloudDestinationPicker.launch(Unit) },
            onSupportPaneChanged = onSupportPaneChanged,
            navigateToFolder = navigateToFolder,
            navigateToImage = navigateToImage
        )
    }
}

/**
 * Collects the view model's actions until the calling coroutine is cancelled.
 */
suspend fun runFileManagerActions(
    viewModel: FilesViewModel,
    context: Context,
    snackBarHostState: SnackbarHostState,
    onSupportPaneChanged: (SupportPaneContent) -> Unit,
    navigateToFolder: (FileId) -> Unit,
    navigateToImage: (FileItem) -> Unit,
    folderDestinationPicker: ManagedActivityResultLauncher<List<String>, String?>,
    cloudDestinationPicker: ManagedActivityResultLauncher<Any?, CloudFilePickerActivity.CloudFilePickerParams?>,
) = coroutineScope {
    // coroutineScope provides the receiver scope that launch needs inside collectFileActions. It
    // returns only once collection has ended and every launched handler has finished.
    collectFileActions(
        viewModel, context, snackBarHostState, onSupportPaneChanged, navigateToFolder, navigateToImage,
        folderDestinationPicker, cloudDestinationPicker
    )
}

/**
 * Handles one action per call. Only ShowSnackBar suspends, and it waits until the snackbar is
 * dismissed or its action is pressed.
 */
private suspend fun Context.onActionReceived(
    fileAction: FilesViewModel.Action,
    snackbarHostState: SnackbarHostState,
    onSnackBarActionPressed: (FilesViewModel.SnackBarAction) -> Unit,
    onCopyLocationPickerRequested: (List<String>) -> Unit,
    onCloudLocationPickerRequest: () -> Unit,
    onSupportPaneChanged: (SupportPaneContent) -> Unit,
    navigateToFolder: (FileId) -> Unit,
    navigateToImage: (FileItem) -> Unit,
) {
    // OpenSupportPane returns early when the file has no local path, so no preview pane opens for
    // it.
    when (fileAction) {
        is FilesViewModel.Action.NavigateToFolder -> navigateToFolder(fileAction.file)
        is FilesViewModel.Action.OpenFile ->
            FileClickUtil.onDocClicked(this, fileAction.path, AppFrom.FilesExplorer, navigateToImage)
        is FilesViewModel.Action.OpenSupportPane ->
            onSupportPaneChanged(SupportPaneContent.PdfPreview(fileAction.file.localFileInfo?.path ?: return))
        is FilesViewModel.Action.ShareFiles -> ShareUtils.sendFiles(this, fileAction.paths)
        is FilesViewModel.Action.ShowFolderPicker -> onCopyLocationPickerRequested(fileAction.paths)
        // The chosen cloud location comes back through the launcher's result callback, not through
        // this function.
        FilesViewModel.Action.ShowCloudFolderPicker -> onCloudLocationPickerRequest()
        is FilesViewModel.Action.ShowSnackBar -> {
            // The plural check takes precedence over arg, and arg is then ignored.
            val message = when {
                // pluralNumber both selects the quantity form and fills the format argument. For
                // example, 3 picks the "other" form and also formats as 3.
                fileAction.isPlural ->
                    resources.getQuantityString(fileAction.textRes, fileAction.pluralNumber, fileAction.pluralNumber)
                // arg is passed as the only format argument.
                fileAction.arg != null -> getString(fileAction.textRes, fileAction.arg)
                else -> getString(fileAction.textRes)
            }
            // Because each action runs in its own coroutine, the wait here does not hold up later
            // actions. SnackbarHostState shows one snackbar at a time, so further calls queue
            // until this one is dismissed.
            val result = snackbarHostState.showSnackbar(
                message = message,
                actionLabel = fileAction.actionRes?.let { getString(it) },
                duration = SnackbarDuration.Short
            )
            // Only a press on the action label is reported back. A timeout, a swipe-dismiss or a
            // null action reports nothing.
            if (result == SnackbarResult.ActionPerformed) fileAction.action?.let(onSnackBarActionPressed)
        }
        is FilesViewModel.Action.OpenTool -> startActivity(
            ToolsExecutionActivity.getIntentAvoidingSelection(
                this, fileAction.tool, ToolsModelProvider.getExtensionsByTool(fileAction.tool), fileAction.files, "explorer"
            )
        )
        is FilesViewModel.Action.OpenCreatePDF ->
            startActivity(CreatePdfActivity.getInstance(this, fileAction.currentPath, "explorer"))
        // The file manager has no search destination of its own.
        FilesViewModel.Action.GoToSearch -> Unit
        // GoBack does nothing when this context is not a ComponentActivity.
        FilesViewModel.Action.GoBack -> (this as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        is FilesViewModel.Action.UploadToCloud -> {
            // Files without a local path are dropped from the upload. For example, if three files
            // are selected and one has no local path, two are sent.
            val params = UploadFileToCloudCommand.UploadParams(
                fileAction.target.pathId,
                fileAction.files.mapNotNull { it.localFileInfo?.path },
                fileAction.target.cloudTypeModel,
                fileAction.target.ownerId
            )
            // ContextCompat starts a foreground service on API 26 and later, and falls back to
            // startService on older versions.
            ContextCompat.startForegroundService(this, UploadFileToCloudService.getIntent(this, params))
        }
        is FilesViewModel.Action.DownloadFromCloud -> ContextCompat.startForegroundService(
            this,
            DownloadCloudFileService.getIntent(this, DownloadCloudFileCommand.DownloadParams(fileAction.data, fileAction.downloadPath))
        )
    }
}
