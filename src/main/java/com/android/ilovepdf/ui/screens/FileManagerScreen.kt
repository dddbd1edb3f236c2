/*
 * Composes a single folder's file browser. It collects the files view model's state and the
 * container's toolbar state, starts a lifecycle observation for the current folder, and draws the
 * files as a grid or a list according to the container's list format. Item clicks are filtered
 * here so that a compressed file first asks for a target folder; everything else goes to the view
 * model. Dialogs, the unzip prompt and the file popup are drawn after the Scaffold; each shows
 * while the view model state or zipToUnzip says so and is closed by resetting that value.
 */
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
import androidx.compose.material3.FloatingActionButtonMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.utils.isCompressedDoc
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.FileManagerContainerViewModel
import com.android.ilovepdf.presentation.viewmodel.FilesViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.components.buttons.FABMenu
import com.android.ilovepdf.ui.components.dialogs.ConvertToPDFDialog
import com.android.ilovepdf.ui.components.dialogs.DocumentPasswordDialog
import com.android.ilovepdf.ui.components.dialogs.NameDialog
import com.android.ilovepdf.ui.components.dialogs.SimpleProgressDialog
import com.android.ilovepdf.ui.components.files.JetFileItem
import com.android.ilovepdf.ui.components.files.JetGridFileItem
import com.android.ilovepdf.ui.components.popup.FilePopup
import com.android.ilovepdf.ui.components.sheets.FileMetadataSheetWrapper
import com.android.ilovepdf.ui.components.toolbars.FileManagerToolbar
import com.android.ilovepdf.ui.navigation.SupportPaneContent
import com.android.ilovepdf.ui.utils.DeviceUtils
import com.android.ilovepdf.ui.utils.toComposeColor
import com.android.ilovepdf.utils.FileListFormat
import com.android.ilovepdf.utils.GetCloudPathIdActivityContract
import com.android.ilovepdf.utils.GetFolderPathActivityContract
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Lists one folder of any provider. [fileType] is the providerFileId of a file to highlight.
 * Clicks and selection go to the view model; its actions are handled while the screen is started.
 * The toolbar's title, avatar, filters and list format and the FAB come from [container], and
 * toolbar, order, filter and FAB actions go through it to the view model. A folder opened goes to
 * [navigateToFolder], to be shown as its own route, with its own view models and filter.
 */
@Composable
fun FileManagerScreen(
    fileId: FileId,
    fileType: String? = null,
    viewModel: FilesViewModel = koinViewModel(),
    container: FileManagerContainerViewModel = koinViewModel(),
    deviceUtils: DeviceUtils = koinInject(),
    onContextualModeChanged: (Boolean) -> Unit = {},
    onSupportContentChange: (SupportPaneContent) -> Unit = {},
    onBackClick: () -> Unit = {},
    onFileClick: (FileItem) -> Unit = {},
    navigateToFolder: (FileId) -> Unit = {},
) {
    // Any new emission recomposes the screen; the files, selection mode, order dialog, popup and
    // current dialog all come from here.
    val state by viewModel.stateFlow.collectAsState()
    // The list format read here decides between the grid and list branches below.
    val toolbar by container.stateFlow.collectAsState()
    val context = LocalContext.current
    // The same owner is handed to both effects below.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so one host survives recompositions; the Scaffold shows it, and the lifecycle
    // observation receives the same instance.
    val snackBarHostState = remember { SnackbarHostState() }
    // Read on every composition, but the fileId effect keeps the value from its own start, so a
    // later change of device type does not reach a running observation.
    val deviceType = deviceUtils.getDeviceType()
    // A cancelled picker returns null and nothing happens.
    val folderDestinationPicker = rememberLauncherForActivityResult(GetFolderPathActivityContract()) { path ->
        path?.let(viewModel::onFolderDestinationSelected)
    }
    // Launchers have to be registered during composition, so both pickers are created here and
    // handed to the observation as values.
    val cloudDestinationPicker = rememberLauncherForActivityResult(GetCloudPathIdActivityContract()) { params ->
        params?.let(viewModel::onCloudFolderDestinationSelected)
    }

    // Keyed on fileId: a new folder cancels the running observation and starts a fresh one, while
    // recompositions for the same folder leave the single coroutine alone. The lambdas it passes
    // are those of the composition that launched it.
    LaunchedEffect(fileId) {
        // Runs inside the effect's coroutine and ends when the screen leaves composition. A null
        // support pane is dropped rather than forwarded, and image navigation reuses onFileClick.
        observeFileManagerLifecycle(
            lifecycleOwner = lifecycleOwner,
            viewModel = viewModel,
            fileId = fileId,
            deviceType = deviceType,
            context = context,
            snackBarHostState = snackBarHostState,
            onSupportPaneChanged = { it?.let(onSupportContentChange) },
            navigateToFolder = navigateToFolder,
            navigateToImage = onFileClick,
            folderDestinationPicker = folderDestinationPicker,
            cloudDestinationPicker = cloudDestinationPicker,
        )
    }
    // The communicator's events (the container's FAB, sort, toolbar) reach the view model while resumed.
    LaunchedEffect(Unit) { repeatOnResume(lifecycleOwner, viewModel) }
    // Tells the host on first composition and on each change, for example once with true when
    // selectionMode turns on and once with false when it turns off.
    LaunchedEffect(state.selectionMode) { onContextualModeChanged(state.selectionMode) }
    // Only a selection is consumed here; otherwise back goes on to the navigation host.
    BackHandler(enabled = state.selectionMode) { viewModel.onBackPressed() }

    // A compressed file asks for the folder to unzip it into, as FilesFragment does.
    var zipToUnzip by remember { mutableStateOf<FileItem?>(null) }
    // In selection mode every click, compressed or not, goes to viewModel.onFileClick. Outside
    // selection mode, a compressed file only sets zipToUnzip, which opens the name dialog further
    // down.
    val onItemClick: (FileItem) -> Unit = {
        if (!state.selectionMode && it.isCompressedDoc()) zipToUnzip = it else viewModel.onFileClick(it)
    }
    // Long clicks skip the compressed-file check and always reach the view model.
    val onItemLongClick: (FileItem) -> Unit = viewModel::onFileLongClick
    // The FAB item calls dismiss before container.onFabAction, so the menu closes first. Toolbar
    // back leaves selection while in selection mode and calls onBackClick only otherwise.
    // selectedFiles is refiltered on each recomposition, and a single chosen filter is wrapped in
    // a one-element list for the container.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { SnackbarHost(snackBarHostState) },
        floatingActionButton = {
            FABMenu(items = toolbar.fabOptions) { item, dismiss ->
                FloatingActionButtonMenuItem(
                    onClick = { dismiss(); container.onFabAction(item) },
                    text = { Text(stringResource(item.textRes)) },
                    icon = { Icon(painterResource(item.iconRes), contentDescription = null) },
                )
            }
        },
        topBar = {
            FileManagerToolbar(
                title = toolbar.toolbarTitle,
                avatar = toolbar.avatar,
                onBackPressed = { if (state.selectionMode) viewModel.onBackPressed() else onBackClick() },
                isContextualMode = state.selectionMode,
                selectedFiles = state.files.filter { it.state.selected },
                onCloseContextualPressed = container::contextualToolbarClosed,
                onActionPressed = container::onToolbarActionPressed,
                orderDialogExpanded = state.orderDialogExpanded,
                dismissDialogRequest = viewModel::hideOrderDialog,
                selectedFileFilter = toolbar.fileManagerFilters,
                onOrderCriteriaSelected = container::onOrderCriteriaSelected,
                onFileFilterSelected = { container.onFileFilterSelected(listOf(it)) },
                fileFilterOptions = toolbar.availableFilters,
                selectedListFormat = toolbar.listFormat,
            )
        },
    ) { paddings ->
        val items = state.files
        // Only GridFormat picks the grid; any other format falls through to the list.
        if (toolbar.listFormat == FileListFormat.GridFormat) {
            // Adaptive(160.dp) fits as many columns of at least 160 dp as the width allows and
            // shares out the rest: 400 dp of width gives 2 columns of 200 dp.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(160.dp),
                modifier = Modifier.padding(paddings).fillMaxSize(),
            ) {
                // uniqueKey keeps each item's identity across reloads so animateItem can move it;
                // lazy layouts throw when two items share a key. Composing the last item calls
                // loadMore. It is called again if the size changes while that item is shown, and
                // again each time the item is scrolled away and composed anew. With 50 files, item
                // 49 appearing triggers it.
                itemsIndexed(items, key = { _, file -> file.uniqueKey }) { index, file ->
                    if (index == items.lastIndex) LaunchedEffect(items.size) { viewModel.loadMore() }
                    // With fileType null, only an item whose providerFileId is also null can be
                    // highlighted.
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
            // Same key, paging and highlight rules as the grid, in a single column.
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
    // Drawn outside the Scaffold. Confirm clears zipToUnzip before unzip gets the zip's
    // providerFileId and the typed name. Dismiss only clears it, so the zip is left as is.
    zipToUnzip?.let { zip ->
        NameDialog(
            visible = true,
            title = stringResource(R.string.create_new_folder),
            subtitle = stringResource(R.string.folder_name),
            initialText = zip.nameWithoutExtension,
            onDismiss = { zipToUnzip = null },
            onConfirm = { zipToUnzip = null; viewModel.unzip(zip.id.providerFileId, it) },
        )
    }
    // The "more" menu, and the tools beside it, while the view model shows either.
    state.filePopup?.takeIf { state.showMoreOptions || state.showToolsOptions }?.let { popup ->
        FilePopup(
            anchorBoundsInWindow = popup.rect,
            firstLevelItems = popup.firstLevelOptions,
            secondLevelItems = popup.tools,
            secondLevelAnchor = popup.secondLevelRect,
            onDismiss = viewModel::onCloseFileToolsOptions,
            onActionPressed = viewModel::onContextualActionPressed,
            onToolPressed = viewModel::onToolPressed,
        )
    }
    // An accepted name or colour is handed over first; onDismissDialog then closes the dialog.
    val accept: ((String) -> Unit) -> (String) -> Unit = { onAccept -> { onAccept(it); viewModel.onDismissDialog() } }
    // currentDialog holds at most one dialog, so at most one of these branches draws. The folder,
    // rename, zip and colour confirms end in onDismissDialog, through accept or directly; the
    // password and PDF conversion confirms do not call it here.
    when (val dialog = state.currentDialog) {
        // Both create-folder dialogs share one UI and differ only in the accept target: typing
        // Reports under CreateFolder calls onAcceptFolderCreation with Reports and then
        // onDismissDialog. Rename, below, prefills the current name and picks its subtitle by
        // isFolder.
        FilesViewModel.Dialog.CreateFolder, FilesViewModel.Dialog.CreateFolderWithSelection -> NameDialog(
            visible = true,
            title = stringResource(R.string.create_new_folder),
            subtitle = stringResource(R.string.folder_name),
            initialText = "",
            onDismiss = viewModel::onDismissDialog,
            onConfirm = accept(
                if (dialog == FilesViewModel.Dialog.CreateFolder) viewModel::onAcceptFolderCreation
                else viewModel::onAcceptFolderWithSelection
            ),
        )
        is FilesViewModel.Dialog.Rename -> NameDialog(
            visible = true,
            title = stringResource(R.string.bottom_sheet_rename),
            subtitle = stringResource(if (dialog.isFolder) R.string.folder_name else R.string.file_name),
            initialText = dialog.currentName,
            onDismiss = viewModel::onDismissDialog,
            onConfirm = accept(viewModel::onAcceptRename),
        )
        // Zip names start empty. In the branches below: the colour is converted with
        // toComposeColor. A metadata rename triggers onReload, and its folder navigation only
        // dismisses. The password map is copied into a new mutable map. The conversion's two
        // confirm arguments are ignored in favour of dialog.file. The download progress dialog
        // gets no dismiss callback here, so it stays until currentDialog changes.
        FilesViewModel.Dialog.CreateZip -> NameDialog(
            visible = true,
            title = stringResource(R.string.bottom_sheet_compress),
            subtitle = stringResource(R.string.file_name),
            initialText = "",
            onDismiss = viewModel::onDismissDialog,
            onConfirm = accept(viewModel::onAcceptZipCreation),
        )
        is FilesViewModel.Dialog.ColorPicker -> ILovePDFBeatKitLibrary.ColorPickerDialog(
            title = stringResource(R.string.choose_a_color),
            initialColor = dialog.currentColor.toComposeColor(),
            onDismissRequest = viewModel::onDismissDialog,
            onConfirm = { viewModel.onColorSelected(it); viewModel.onDismissDialog() },
            cancelText = stringResource(R.string.cancel),
            confirmText = stringResource(R.string.accept),
        )
        is FilesViewModel.Dialog.Metadata -> FileMetadataSheetWrapper(
            file = dialog.file,
            onDismiss = viewModel::onDismissDialog,
            onRenamed = viewModel::onReload,
            onNavigateToFolder = viewModel::onDismissDialog,
        )
        is FilesViewModel.Dialog.PasswordDialog -> DocumentPasswordDialog(
            fileIds = listOf(dialog.fileItem.id),
            onAcceptPressed = { viewModel.onPasswordReady(it.toMutableMap()) },
            onDismissPressed = viewModel::onDismissDialog,
        )
        is FilesViewModel.Dialog.TransformToPDFDialog -> ConvertToPDFDialog(
            visible = true,
            initialText = dialog.file.nameWithoutExtension,
            onDismiss = viewModel::onDismissDialog,
            onConfirm = { _, _ -> viewModel.onTransformGoogleDocToPDF(dialog.file) },
        )
        is FilesViewModel.Dialog.DownloadingFile -> SimpleProgressDialog(
            title = stringResource(R.string.download_to_view),
            description = dialog.name,
        )
        // No dialog: nothing is drawn.
        null -> Unit
    }
}
