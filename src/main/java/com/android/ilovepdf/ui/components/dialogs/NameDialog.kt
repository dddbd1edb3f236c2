/*
 * Shows a modal dialog that asks for a document name, pre-filled from a caller-supplied text, and
 * returns the edited text to the caller. Visibility is controlled by the caller through the
 * visible flag. The typed text lives in saveable state so that it survives recomposition and
 * configuration changes while the dialog is shown. Once the dialog appears, the text field takes
 * focus and the soft keyboard opens.
 */
package com.android.ilovepdf.ui.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
fun NameDialog(
    visible: Boolean,
    title: String = stringResource(R.string.convert_to_pdf),
    subtitle: String = stringResource(R.string.document_name),
    initialText: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Returning before any remember call drops this dialog's remembered and saved state when it is
    // hidden, so showing it again starts from initialText.
    if (!visible) return

    // The field is empty for the first frame; the effect below fills it after composition.
    val text = rememberSaveable { mutableStateOf("") }
    // Records which initialText was last copied into the field, so that a restarted effect does
    // not overwrite the user's edits.
    var lastInitialText by rememberSaveable { mutableStateOf<String?>(null) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Example: with initialText "scan", the field becomes "scan" and the user edits it to "scan1".
    // After a rotation, the effect runs again, but lastInitialText is still "scan", so "scan1" is
    // kept. If the caller passes a new initialText instead, the field is replaced with it.
    LaunchedEffect(visible, initialText) {
        if (visible && lastInitialText != initialText) {
            text.value = initialText
            lastInitialText = initialText
        }
    }

    // Continue passes the field's text as it stands, with no trimming or emptiness check. Cancel,
    // a back press or a tap outside the dialog all call onDismiss. The ime padding lifts the
    // dialog above the keyboard.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(R.string.dialog_continue),
                onClick = { onConfirm(text.value) },
            )
        },
        dismissButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(R.string.cancel),
                onClick = onDismiss,
            )
        },
        title = {
            Text(
                title,
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.current.title.large.emphasized,
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // With singleLine set, the field takes no newlines, so the name stays on one line.
                OutlinedTextField(
                    value = text.value,
                    onValueChange = { text.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester),
                    textStyle = ILovePDFTypography.current.label.large.regular,
                    label = {
                        Text(
                            subtitle,
                            color = ILovePDFColors.current.text.primary
                        )
                    },
                    singleLine = true
                )
                // The dialog's window composes this content after the dialog is shown, so the
                // effect sits here: a Unit key runs it once each time the dialog's content enters
                // composition, after the text field's focusRequester has been attached.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
            }
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = ILovePDFColors.current.surface.primary,
        modifier = Modifier
            .padding(WindowInsets.ime.asPaddingValues())
    )
}
