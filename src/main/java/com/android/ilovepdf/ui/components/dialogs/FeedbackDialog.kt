/*
 * Shows a modal Material 3 alert dialog with a title, a description and a single accept button,
 * taking colors, typography and the button style from the app's theme composition locals. The
 * caller controls visibility: the dialog stays on screen while it is composed, so both callbacks
 * must update whatever state decides whether it is shown.
 */
package com.android.ilovepdf.ui.components.dialogs

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

@Composable
fun SimpleFeedbackDialog(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    onAcceptPressed: () -> Unit,
    onDismissPressed: () -> Unit
) {
    // onDismissRequest fires on a back press or a tap outside the dialog. No dismissButton slot is
    // set, so accept is the only button.
    AlertDialog(
        onDismissRequest = {
            onDismissPressed.invoke()
        },
        confirmButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(R.string.accept),
                onClick = {
                    onAcceptPressed.invoke()
                }
            )
        },
        title = {
            Text(
                text = title,
                color = ILovePDFColors.current.text.primary,
                style = ILovePDFTypography.current.title.large.emphasized
            )
        },
        text = {
            Text(
                text = description,
                color = ILovePDFColors.current.text.secondary,
                style = ILovePDFTypography.current.body.large.regular
            )
        },
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        containerColor = ILovePDFColors.current.surface.primary
    )
}

@Preview
@Composable
fun SimpleFeedbackDialogPreview() {
    // Uses fixed sample text and no-op callbacks, so the preview's buttons do nothing.
    SimpleFeedbackDialog(
        title = "Dialog title",
        description = "Dialog description",
        onAcceptPressed = {},
        onDismissPressed = {},
    )
}
