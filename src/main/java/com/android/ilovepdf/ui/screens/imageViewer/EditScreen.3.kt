package com.android.ilovepdf.ui.screens.imageViewer

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawColorTarget
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels.EmojiPickerBottomSheet
import com.android.ilovepdf.ui.components.imageViewer.editor.history.model.HistoryRecord
import com.android.ilovepdf.ui.components.imageViewer.editor.history.ui.EditHistoryBottomSheet
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout.EditSinglePaneScaffold
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout.EditTwoPaneDefaults
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.layout.EditTwoPaneScaffold
import com.android.ilovepdf.ui.components.imageViewer.viewer.dialog.SaveImageDialog
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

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
        EditTwoPaneScaffold(
            initialSidePaneWidth = EditTwoPaneDefaults.InitialSidePaneWidth,
            topPaneContent = topContent,
            bottomPaneContent = bottomContent,
        )
    } else {
        // The single-pane layout never receives bottomContent, and the two-pane layout never
        // receives floatingContent, so each slot only appears in one layout.
        EditSinglePaneScaffold(
            viewportContent = topContent,
            floatingContent = floatingContent,
        )
    }
}

/**
 * Each dialog or sheet is shown only while its flag or target says so, and several can be composed
 * at once. Closing one is up to the caller, which must reset the matching state in the callbacks.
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
    // The picker's dismissal is reported through onColorPicked, so the caller must clear
    // drawColorTarget or disable drawing there, or the dialog is composed again on the next pass.
    if (drawColorTarget != null && isDrawingEnabled) {
        ILovePDFBeatKitLibrary.ColorPickerDialog(
            title = stringResource(R.string.choose_a_color),
            initialColor = drawColor,
            onDismiss = onColorPicked,
            onColorSelected = onColorChanged,
            cancelText = stringResource(R.string.cancel),
            selectText = stringResource(R.string.accept),
        )
    }

    if (showSaveDialog) {
        // Wrapping in ILovePDFTheme with the system dark setting makes this dialog follow the
        // device theme rather than the enclosing one.
        ILovePDFTheme(darkTheme = isSystemInDarkTheme()) {
            SaveImageDialog(
                onOverwriteOriginal = onSaveOverwrite,
                onSaveAsCopy = onSaveCopy,
                onDismiss = onSaveDismiss,
            )
        }
    }

    if (showHistorySheet) {
        EditHistoryBottomSheet(
            records = historyItems,
            currentIndex = currentHistoryPosition,
            onDismiss = onHistoryDismiss,
            onToStateSelected = onHistoryNavigate,
        )
    }

    if (showClearDrawsDialog) {
        // Unlike the save and cancel dialogs, this one is not wrapped in ILovePDFTheme, so it
        // takes the enclosing theme.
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
        EmojiPickerBottomSheet(
            currentEmoji = currentStickerEmoji ?: "",
            onDismiss = onEmojiDismiss,
            onEmojiSelected = onEmojiSelected,
        )
    }

    if (showCancelDialog) {
        ILovePDFTheme(darkTheme = isSystemInDarkTheme()) {
            // This dialog has only its two buttons, with no title or message text.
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
