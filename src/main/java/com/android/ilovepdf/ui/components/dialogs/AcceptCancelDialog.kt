/*
 * Builds a Material 3 alert dialog with accept and cancel text buttons, styled from the theme's
 * colours and typography read through composition locals. Visibility belongs to the caller: the
 * dialog stays shown while it is composed, and both buttons only run the supplied callbacks, so
 * the caller must drop it from composition to close it.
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
fun AcceptCancelDialog(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    onAcceptPressed: () -> Unit,
    onCancelPressed: () -> Unit
) {
    // colors is only used for the container colour. The title and text read ILovePDFColors.current
    // themselves.
    val colors = ILovePDFColors.current
    // The 16 dp corner radius is applied through the shape parameter, which replaces the default
    // Material dialog shape.
    val shape = RoundedCornerShape(16.dp)
    // Back presses and taps outside the dialog go to onCancelPressed, so dismissing the dialog and
    // pressing cancel take the same path for the caller.
    AlertDialog(
        onDismissRequest = { onCancelPressed() },
        modifier = modifier,
        confirmButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(id = R.string.accept),
                onClick = onAcceptPressed
            )
        },
        dismissButton = {
            ILovePDFBeatKitLibrary.Button.textPrimary.sm.IconOff(
                text = stringResource(id = R.string.cancel),
                onClick = onCancelPressed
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
        shape = shape,
        containerColor = colors.surface.primary
    )
}

@Preview(showBackground = true)
@Composable
fun AcceptCancelDialogPreview() {
    // The empty lambdas leave the preview inert, because neither button does anything beyond
    // calling its callback.
    AcceptCancelDialog(
        title = "Dialog title",
        description = "Dialog description",
        onAcceptPressed = { },
        onCancelPressed = { }
    )
}
