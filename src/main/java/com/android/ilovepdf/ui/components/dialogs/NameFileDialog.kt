/*
 * Shows a modal dialog for entering a file name: a single-line text field pre-filled with the
 * current name, fully selected, plus confirm and cancel buttons. The typed text lives in
 * remembered state inside the composable and reaches the caller only when confirm is pressed,
 * while cancel and dismissing the dialog both go to the dismiss callback. Once the dialog enters
 * composition, an effect focuses the field and asks for the soft keyboard. The dialog can
 * optionally be lifted above the keyboard with IME inset padding.
 */
package com.android.ilovepdf.ui.components.dialogs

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

/**
 * The dialog never closes itself, so the caller must stop composing it from onAcceptPressed or
 * onDismissPressed.
 */
@Composable
fun NameFileDialog(
    modifier: Modifier = Modifier,
    title: String,
    currentName: String = "",
    selectName: Boolean = false,
    onAcceptPressed: (name:String) -> Unit = {},
    onDismissPressed: () -> Unit = {},
    addExtraPadding: Boolean = true,
) {
    // The whole current name starts selected
    var name = remember {
        // Remembered without keys, so a later change to currentName does not reset the text; for
        // "Document.pdf" the initial selection is TextRange(0, 12).
        mutableStateOf(
            TextFieldValue(currentName, TextRange(0, currentName.length))
        )
    }
    val focusRequester = remember { FocusRequester() }
    // Can be null when no keyboard controller is available, hence the safe call further down.
    val softKeyboardController = LocalSoftwareKeyboardController.current
    val extraModifier = modifier
        .let {
            if (addExtraPadding) {
                // Pads the dialog by the keyboard's current insets so the text field is not hidden
                // behind it.
                it.padding(WindowInsets.ime.asPaddingValues())
            } else {
                it
            }
        }
    AlertDialog(
        modifier = extraModifier,
        title = {
            Text(
                text = title,
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.current.title.large.emphasized
            )
        },
        text = {
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                label = { Text(title, color = ILovePDFColors.current.text.primary)},
                textStyle = ILovePDFTypography.current.label.large.regular,
                singleLine = true,
            )
        },
        onDismissRequest = { onDismissPressed() },
        confirmButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                stringResource(R.string.rename_file_confirm),
                onClick = {
                    onAcceptPressed(name.value.text)
                }
            )
        },
        dismissButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                stringResource(R.string.cancel),
                onClick = {
                    onDismissPressed()
                }
            )
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = ILovePDFColors.current.surface.primary,
    )

    // Focus the text field and open the keyboard once the dialog is shown
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        softKeyboardController?.show()
    }
}

/**
 * Uses the default no-op callbacks, so neither button does anything in the preview.
 */
@Preview
@Composable
private fun NameFileDialogPreview() {
    NameFileDialog(
        title = "Document Name",
        currentName = "Document.pdf",
    )
}
