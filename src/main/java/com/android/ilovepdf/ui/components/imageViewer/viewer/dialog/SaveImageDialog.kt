/*
 * Shows a modal choice for saving an edited image: a title, a short description, then three
 * stacked, right-aligned text buttons that call the caller's overwrite, save-copy or cancel
 * callback. The dialog keeps no state of its own, and no button closes it, so the caller must stop
 * composing it once a callback fires. All three button labels come from one private helper, so
 * they share the same text colour and style.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

// Overwrite / Save a Copy / Cancel.
// Fills available width, up to 340dp.

@Composable
internal fun SaveImageDialog(
    onOverwrite: () -> Unit,
    onSaveCopy: () -> Unit,
    onCancel: () -> Unit
) {
    // Tapping outside or pressing back calls onCancel, so dismissing the dialog acts exactly like
    // the Cancel button.
    Dialog(onDismissRequest = onCancel) {
        // widthIn comes before fillMaxWidth, so the fill is capped: given 400dp the surface takes
        // 340dp, and given 300dp it takes all 300dp.
        Surface(
            modifier        = Modifier.widthIn(max = 340.dp).fillMaxWidth(),
            shape           = RoundedCornerShape(ILovePDFSpacing.current.md),
            color           = ILovePDFColors.current.surface.primary
        ) {
            // The same large spacing token pads all four sides of the content.
            Column(
                modifier            = Modifier.padding(
                    horizontal = ILovePDFSpacing.current.lg,
                    vertical   = ILovePDFSpacing.current.lg
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text  = stringResource(R.string.img_viewer_save_changes),
                    color = ILovePDFColors.current.text.primary,
                    style = ILovePDFTypography.title.large.emphasized
                )
                // A Spacer sized only by padding still leaves a gap equal to that padding, which
                // is small here to keep the title and description together.
                Spacer(modifier = Modifier.padding(top = ILovePDFSpacing.current._2xs))
                Text(
                    text  = stringResource(R.string.img_viewer_save_description),
                    color = ILovePDFColors.current.text.secondary,
                    style = ILovePDFTypography.body.large.regular
                )

                // This larger gap sets the text block apart from the buttons.
                Spacer(modifier = Modifier.padding(top = ILovePDFSpacing.current.md))

                // Buttons — right-aligned, stacked
                Column(
                    modifier            = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.xs),
                    horizontalAlignment = Alignment.End
                ) {
                    // Each button only forwards its click to the caller.
                    TextButton(onClick = onOverwrite) {
                        SaveImageDialogLabels.overwrite()
                    }
                    TextButton(onClick = onSaveCopy) {
                        SaveImageDialogLabels.saveCopy()
                    }
                    // This uses the same callback as dismissal, so Cancel, back and outside taps
                    // cannot be told apart.
                    TextButton(onClick = onCancel) {
                        SaveImageDialogLabels.cancel()
                    }
                }
            }
        }
    }
}

// Button labels of the dialog, in the accent colour of text buttons.
private object SaveImageDialogLabels {
    @Composable
    fun overwrite() = Label(stringResource(R.string.img_viewer_overwrite))

    @Composable
    fun saveCopy() = Label(stringResource(R.string.save_copy))

    @Composable
    fun cancel() = Label(stringResource(R.string.cancel))

    /**
     * Gives every label the primary text colour and the emphasized large body style, instead of
     * the colour the button would supply on its own.
     */
    @Composable
    private fun Label(text: String) {
        Text(
            text  = text,
            color = ILovePDFColors.current.text.primary,
            style = ILovePDFTypography.body.large.emphasized
        )
    }
}
