/*
 * Shows the scanned PDF list and hands every user gesture to ScannerPDFListViewModel as an Event,
 * then redraws from the state it exposes. The state drives the list, the contextual popup, the
 * rename or delete dialog and the empty view. One-off Actions come back on the view model's
 * actionFlow and are turned into activity launches, share intents or snackbars by
 * onActionReceived. That flow is collected only while the screen's lifecycle is at least STARTED.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.AppFrom
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.presentation.tools.ToolsModelProvider
import com.android.ilovepdf.presentation.viewmodel.new_scanner.ScannerPDFListViewModel
import com.android.ilovepdf.ui.activity.PdfReaderActivity
import com.android.ilovepdf.ui.activity.tools.ToolsExecutionActivity
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.components.dialogs.AcceptCancelDialog
import com.android.ilovepdf.ui.components.dialogs.NameDialog
import com.android.ilovepdf.ui.components.empty_state.ScannerEmptyState
import com.android.ilovepdf.ui.components.files.JetFileItem
import com.android.ilovepdf.ui.components.popup.FilePopup
import com.android.ilovepdf.utils.ShareUtils
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Hosts pass callbacks to learn whether sorting makes sense and whether to show the scan button;
 * onScanClick is only wired to the empty-state view here.
 */
@Composable
fun ScannedPDFListScreen(
    viewModel: ScannerPDFListViewModel = koinViewModel(),
    snackbarHostState: SnackbarHostState = SnackbarHostState(),
    sortIsEnabled: (Boolean) -> Unit = {},
    onFabVisible: (Boolean) -> Unit = {},
    onScanClick: () -> Unit = {}
) {
    // Each emission of stateFlow recomposes this function, so the callbacks below also run again
    // on every state change.
    val viewState = viewModel.stateFlow.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Back is intercepted only in selection mode, where it closes the action bar; otherwise back
    // falls through to the default handling.
    BackHandler(viewState.value.selectionMode) {
        viewModel.onEvent(ScannerPDFListViewModel.Event.OnCloseActionBar)
    }

    // Keyed on the lifecycle object, so the effect restarts only if the owner's lifecycle changes.
    // repeatOnLifecycle cancels the inner block when the screen drops below STARTED and runs it
    // again on the next start.
    LaunchedEffect(key1 = lifecycleOwner.lifecycle, block = {
        // Reload and listen for actions each time the screen is started
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.onEvent(ScannerPDFListViewModel.Event.Init)

            // Called right after Init on every start, so both run again each time the user returns
            // to the screen.
            viewModel.onResume()

            launch {
                // This collector is a child of the repeatOnLifecycle block, so it stops when the
                // screen is stopped and a new one starts on the next start.
                viewModel.actionFlow.collect {
                    launch {
                        // Each action runs in its own coroutine, so a suspending snackbar does not
                        // hold up the next action. Null emissions end that coroutine and are
                        // ignored.
                        onActionReceived(context, it ?: return@launch, snackbarHostState)
                    }
                }
            }
        }
    })

    // Sorting is offered only when there is at least one document, for example false for an empty
    // list and true once one scan exists.
    sortIsEnabled(viewState.value.documents.isNotEmpty())

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.primary),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Each row reports clicks, long clicks and its overflow button with the row's
            // on-screen bounds, so the view model can anchor the popup to that row.
            items(viewState.value.documents) {
                JetFileItem(
                    modifier = Modifier,
                    file = it,
                    onClick = { file -> viewModel.onEvent(ScannerPDFListViewModel.Event.OnDocumentPressed(file)) },
                    onLongClick = { file -> viewModel.onEvent(ScannerPDFListViewModel.Event.OnDocumentLongClick(file)) },
                    onMoreClick = { file, rect ->
                        viewModel.onEvent(ScannerPDFListViewModel.Event.OnMorePressed(file, rect))
                    },
                    isSelectionMode = viewState.value.selectionMode
                )
            }
        }

        // The popup exists only while the state holds a filePopup. Its second-level tool list is
        // anchored at secondLevelRect, which comes from the rect passed with
        // OnContextualActionPressed.
        viewState.value.filePopup?.let { contextual ->
            FilePopup(
                anchorBoundsInWindow = contextual.rect,
                firstLevelItems = contextual.firstLevelOptions,
                secondLevelItems = contextual.tools,
                secondLevelAnchor = contextual.secondLevelRect,
                onDismiss = { viewModel.onEvent(ScannerPDFListViewModel.Event.OnDismissPopup) },
                onActionPressed = { action, rect ->
                    viewModel.onEvent(
                        ScannerPDFListViewModel.Event.OnContextualActionPressed(
                            action,
                            rect
                        )
                    )
                },
                onToolPressed = { tool -> viewModel.onEvent(ScannerPDFListViewModel.Event.OnToolSelected(tool)) }
            )
        }

        // At most one dialog is shown at a time, because the state holds a single nullable dialog.
        viewState.value.dialog?.let {
            Dialog(
                dialog = it,
                onConfirmRename = { name ->
                    viewModel.onEvent(ScannerPDFListViewModel.Event.OnRenameAccepted(name))
                },
                onConfirmDelete = {
                    viewModel.onEvent(ScannerPDFListViewModel.Event.OnDeleteAccepted)
                },
                onDismiss = {
                    viewModel.onEvent(ScannerPDFListViewModel.Event.OnDismissDialog)
                }
            )
        }

        // The empty-state view is drawn last inside the Box, so it covers the empty list.
        if (viewState.value.documents.isEmpty()) {
            onFabVisible(true)
            ScannerEmptyState(modifier = Modifier.fillMaxSize(), onStartScan = onScanClick)
        } else {
            onFabVisible(true)
        }
    }
}

@Composable
private fun Dialog(
    dialog: ScannerPDFListViewModel.Dialog,
    onConfirmRename: (String) -> Unit = {},
    onConfirmDelete: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Maps each dialog state to a component. Delete confirms without arguments, while rename
    // starts from the document's current name and returns the edited text.
    when (dialog) {
        is ScannerPDFListViewModel.Dialog.DeleteConfirmation -> AcceptCancelDialog(
            title = stringResource(id = R.string.delete_confirmation_title),
            description = stringResource(id = R.string.scanner_delete_pages_dialog_text),
            onAcceptPressed = { onConfirmDelete() },
            onCancelPressed = onDismiss
        )
        is ScannerPDFListViewModel.Dialog.Rename -> NameDialog(
            visible = true,
            title = stringResource(id = R.string.document_name),
            initialText = dialog.currentName,
            onDismiss = onDismiss,
            onConfirm = onConfirmRename
        )
    }
}

/**
 * Suspends only for ShowFeedback, because showSnackbar waits until the snackbar is dismissed or
 * times out. The other branches start an activity or intent and return at once.
 */
internal suspend fun onActionReceived(
    context: Context,
    action: ScannerPDFListViewModel.Action,
    snackbarHostState: SnackbarHostState
) {
    when (action) {
        is ScannerPDFListViewModel.Action.OpenDocument -> {
            // The scanned file is converted to a FileModel and the reader is told it was opened
            // from the scanner.
            PdfReaderActivity.openDefaultMode(
                context,
                FileModel.toFileModel(action.file),
                appFrom = AppFrom.Scan
            )
        }
        is ScannerPDFListViewModel.Action.ProcessTool -> navigateToToolExecution(
            context,
            action.tool,
            action.files
        )
        is ScannerPDFListViewModel.Action.ShareFiles -> {
            shareFiles(context, action.files)
        }
        is ScannerPDFListViewModel.Action.ShowFeedback -> {
            showSnackBar(context, action, snackbarHostState)
        }
    }
}

private fun shareFiles(context: Context, files: List<FileItem>) {
    // Only each file's providerFileId is passed on, so sharing goes through the provider ids and
    // not the FileItem objects.
    ShareUtils.sendFiles(context, files.map { it.id.providerFileId })
}

private suspend fun showSnackBar(
    context: Context,
    snackBar: ScannerPDFListViewModel.Action.ShowFeedback,
    hostState: SnackbarHostState
) {
    // The text is resolved from a string resource with the given context before it is shown.
    hostState.showSnackbar(context.getString(snackBar.textRes), duration = SnackbarDuration.Short)
}

private fun navigateToToolExecution(context: Context, tools: Tools, files: List<FileModel>) {
    // The intent receives the extensions that ToolsModelProvider lists for the chosen tool,
    // together with the literal source tag "scannerDocument".
    context.startActivity(
        ToolsExecutionActivity
            .getIntentAvoidingSelection(
                context,
                tools,
                ToolsModelProvider.getExtensionsByTool(tools),
                files,
                "scannerDocument"
            )
    )
}
