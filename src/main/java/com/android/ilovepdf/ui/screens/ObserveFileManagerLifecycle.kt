/*
 * Ties file manager setup to the lifecycle owner. Each start re-initializes the view model and
 * launches the actions runner with the snackbar, navigation and picker callbacks. Each stop
 * cancels both together. The function stays suspended for the owner's whole life, so its caller
 * must tolerate that.
 */
package com.android.ilovepdf.ui.screens

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.ui.activity.CloudFilePickerActivity
import com.android.ilovepdf.ui.navigation.SupportPaneContent
import com.android.ilovepdf.ui.utils.DeviceType
import kotlinx.coroutines.launch

/**
 * Initializes the view model and collects file manager actions each time the lifecycle
 * reaches [Lifecycle.State.STARTED]; the block is cancelled when the lifecycle drops below it.
 */
suspend fun observeFileManagerLifecycle(
    lifecycleOwner: LifecycleOwner,
    viewModel: FilesViewModel,
    fileId: FileId,
    deviceType: DeviceType,
    context: Context,
    snackBarHostState: SnackbarHostState,
    onSupportPaneChanged: (SupportPaneContent?) -> Unit,
    navigateToFolder: (FileId) -> Unit,
    navigateToImage: (FileItem) -> Unit,
    folderDestinationPicker: ManagedActivityResultLauncher<List<String>, String?>,
    cloudDestinationPicker: ManagedActivityResultLauncher<Any?, CloudFilePickerActivity.CloudFilePickerParams?>,
) {
    // repeatOnLifecycle returns only when the lifecycle is destroyed, so code after this call runs
    // only at that point.
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // This runs again on every restart. For example, returning from the background calls init
        // a second time with the same fileId and deviceType.
        viewModel.init(fileId, deviceType)

        // A child coroutine lets the actions run inside the repeat scope, so they are cancelled
        // whenever the lifecycle drops below STARTED.
        launch {
            runFileManagerActions(
                viewModel = viewModel,
                context = context,
                snackBarHostState = snackBarHostState,
                onSupportPaneChanged = onSupportPaneChanged,
                navigateToFolder = navigateToFolder,
                navigateToImage = navigateToImage,
                folderDestinationPicker = folderDestinationPicker,
                cloudDestinationPicker = cloudDestinationPicker,
            )
        }
    }
}
