package com.android.ilovepdf.ui.screens

import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState

import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.ui.navigation.SupportPaneContent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Each emitted action is handled in its own coroutine so collection is never blocked.
private suspend inline fun CoroutineScope.collectFileActions(
    viewModel: FilesViewModel,
    context: Context,
    snackBarHostState: SnackbarHostState,
    noinline onSupportPaneChanged: (SupportPaneContent) -> Unit,
    noinline navigateToFolder: (FileId) -> Unit,
    noinline navigateToImage: (FileItem) -> Unit,
    folderDestinationPicker: ManagedActivityResultLauncher<List<String>, String>,
    cloudDestinationPicker: ManagedActivityResultLauncher<Any, CloudFilePickerActivity.CloudFilePickerParams>,
) = viewModel.actionFlow.collect { action ->
    launch {
        // Launched handlers are children of the receiver scope, so cancelling that scope cancels
        // them too. They run concurrently, so a suspended snackbar does not delay later actions,
        // and handlers may finish out of emission order. The cloud picker takes no real input, so
        // Unit fills its Any parameter.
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
