package com.android.ilovepdf.ui.screens

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.ui.components.files.JetFileItem
import com.android.ilovepdf.ui.components.files.JetGridFileItem
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbar
import com.android.ilovepdf.ui.navigation.SupportPaneContent
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.GetCloudPathIdActivityContract
import com.android.ilovepdf.utils.GetFolderPathActivityContract
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Lists one folder of any provider. [fileType] is the providerFileId of a file to highlight.
 * Clicks, selection and the toolbar go to the view model; its actions are handled while the
 * screen is started.
 */
@Composable
fun FileManagerScreen(
    fileId: FileId,
    fileType: String? = null,
    viewModel: FilesViewModel = koinViewModel(),
    deviceUtils: DeviceUtils = koinInject(),
    onContextualModeChanged: (Boolean) -> Unit = {},
    onSupportContentChange: (SupportPaneContent) -> Unit = {},
    onBackClick: () -> Unit = {},
    onFileClick: (FileItem) -> Unit = {},
) {
    val state by viewModel.stateFlow.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val snackBarHostState = remember { SnackbarHostState() }
    val deviceType = deviceUtils.getDeviceType()
    // A cancelled picker returns null and nothing happens.
    val folderDestinationPicker = rememberLauncherForActivityResult(GetFolderPathActivityContract()) { path ->
        path?.let(viewModel::onFolderDestinationSelected)
    }
    val cloudDestinationPicker = rememberLauncherForActivityResult(GetCloudPathIdActivityContract()) { params ->
        params?.let(viewModel::onCloudFolderDestinationSelected)
    }

    // Folders opened inside this screen stack up here; back returns to the parent folder.
    val folders = remember(fileId) { mutableStateListOf(fileId) }
    val currentFolder = folders.last()

    LaunchedEffect(currentFolder) {
        observeFileManagerLifecycle(
            lifecycleOwner = lifecycleOwner,
            viewModel = viewModel,
            fileId = currentFolder,
            deviceType = deviceType,
            context = context,
            snackBarHostState = snackBarHostState,
            onSupportPaneChanged = { it?.let(onSupportContentChange) },
            navigateToFolder = { folders.add(it) },
            navigateToImage = onFileClick,
            folderDestinationPicker = folderDestinationPicker,
            cloudDestinationPicker = cloudDestinationPicker,
        )
    }
    LaunchedEffect(state.selectionMode) { onContextualModeChanged(state.selectionMode) }
    // Only a selection is consumed here; otherwise back goes on to the navigation host.
    BackHandler(enabled = state.selectionMode) { viewModel.onBackPressed() }
    BackHandler(enabled = !state.selectionMode && folders.size > 1) { folders.removeAt(folders.lastIndex) }

    val onItemClick: (FileItem) -> Unit = viewModel::onFileClick
    val onItemLongClick: (FileItem) -> Unit = viewModel::onFileLongClick
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { SnackbarHost(snackBarHostState) },
        topBar = {
            FileManagerToolbar(
                title = state.currentFolder.name,
                onBackPressed = {
                    when {
                        state.selectionMode -> viewModel.onBackPressed()
                        folders.size > 1 -> folders.removeAt(folders.lastIndex)
                        else -> onBackClick()
                    }
                },
                isContextualMode = state.selectionMode,
                selectedFiles = state.files.filter { it.state.selected },
                onCloseContextualPressed = viewModel::onCloseActionBarClick,
                onActionPressed = viewModel::onToolbarActionPressed,
                orderDialogExpanded = state.orderDialogExpanded,
                dismissDialogRequest = viewModel::hideOrderDialog,
                selectedFileFilter = state.fileManagerFilter,
                onOrderCriteriaSelected = viewModel::onOrderCriteriaSelected,
                selectedListFormat = state.listFormat,
            )
        },
    ) { paddings ->
        val items = state.files
        if (state.listFormat == FileListFormat.GridFormat) {
            LazyVerticalGrid(
                columns = GridCells.Adaptive(160.dp),
                modifier = Modifier.padding(paddings).fillMaxSize(),
            ) {
                itemsIndexed(items, key = { _, file -> file.uniqueKey }) { index, file ->
                    if (index == items.lastIndex) LaunchedEffect(items.size) { viewModel.loadMore() }
                    JetGridFileItem(
                        modifier = Modifier.animateItem(),
                        file = file,
                        onClick = onItemClick,
                        onLongClick = onItemLongClick,
                        onMoreClick = viewModel::onFileMoreClick,
                        isSelectionMode = state.selectionMode,
                        shouldHighlight = file.id.providerFileId == fileType,
                    )
                }
            }
        } else {
            LazyColumn(modifier = Modifier.padding(paddings).fillMaxSize()) {
                itemsIndexed(items, key = { _, file -> file.uniqueKey }) { index, file ->
                    if (index == items.lastIndex) LaunchedEffect(items.size) { viewModel.loadMore() }
                    JetFileItem(
                        modifier = Modifier.animateItem(),
                        file = file,
                        onClick = onItemClick,
                        onLongClick = onItemLongClick,
                        onMoreClick = viewModel::onFileMoreClick,
                        isSelectionMode = state.selectionMode,
                        shouldHighlight = file.id.providerFileId == fileType,
                    )
                }
            }
        }
    }
}
