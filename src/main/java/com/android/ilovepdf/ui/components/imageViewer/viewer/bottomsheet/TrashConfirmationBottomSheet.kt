/*
 * Shows a modal bottom sheet that asks the user to confirm moving one file to the bin, with the
 * file's name and a thumbnail loaded from its path. The caller passes the file and two callbacks.
 * onConfirm is reached only through the primary button. onDismiss is reached through the cancel
 * button and through the sheet's own dismiss request. The sheet keeps no state beyond its
 * remembered sheet state, so removing it from composition after either callback is left to the
 * caller.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

/**
 * Renders the sheet with a sample FileModel; the long path is there to show how the name line
 * copes with overflow.
 */
@Preview(showBackground = true)
@Composable
fun TrashConfirmationBottomSheetPreview() {
    val model = FileModel(
        path = "test_file_test_file_test_file_te.jpg",
        type = FileType.DOC, name = "dummy.pdf",
        extension = "jpg",
        creationDate = System.currentTimeMillis(),
        size = 1024L,
        totalFiles = 1,
        isFavorite = false
    )
    TrashConfirmationBottomSheet(
        file = model,
        onConfirm = {},
        onDismiss = {}
    )
}

/**
 * Confirmation bottom sheet shown before moving a file to trash.
 * */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrashConfirmationBottomSheet(
    file: FileModel,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded = true opens the sheet straight at full height instead of stopping
    // half expanded, so both buttons are visible without dragging.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The theme is applied here with darkTheme read from the system setting, so the sheet's
    // colours follow the device mode rather than any flag the caller holds.
    ILovePDFTheme(darkTheme = isSystemInDarkTheme()) {
        // Swiping the sheet down, tapping outside or pressing back all go to onDismiss, so these
        // gestures count as cancel and never as confirm.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = ILovePDFColors.current.surface.primary,
            tonalElevation = ILovePDFSpacing.current._4xs
        ) {
            Column(
                modifier = Modifier
                    .padding(
                        horizontal = ILovePDFSpacing.current.lg,
                        vertical = ILovePDFSpacing.current.sm
                    )
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.move_files_bin),
                    style = MaterialTheme.typography.titleLarge
                )

                Spacer(modifier = Modifier.height(ILovePDFSpacing.current._2xs))

                // MiddleEllipsis on a single line keeps both ends of a long name and cuts the
                // middle, so the extension at the end stays readable.
                Text(
                    text = file.name,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.MiddleEllipsis,
                    maxLines = 1
                )

                Spacer(modifier = Modifier.height(ILovePDFSpacing.current.sm))

                // The thumbnail is loaded asynchronously from file.path and clipped to a 100dp
                // rounded square. contentDescription is null because the name text above already
                // identifies the file.
                Image(
                    painter = rememberAsyncImagePainter(file.path),
                    contentDescription = null,
                    modifier = Modifier
                        .size(100.dp)
                        .clip(RoundedCornerShape(ILovePDFRadius.current.s))
                )

                Spacer(modifier = Modifier.height(ILovePDFSpacing.current.xl))

                // Cancel calls the same onDismiss as the sheet's dismiss request, so both exits
                // leave the file untouched.
                ILovePDFBeatKitLibrary.Button
                    .neutral
                    .md
                    .IconOff(
                        text = stringResource(R.string.cancel),
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth()
                    )

                Spacer(modifier = Modifier.height(ILovePDFSpacing.current.xs))

                // This button is the only way the sheet calls onConfirm.
                ILovePDFBeatKitLibrary.Button
                    .primary
                    .md
                    .IconOff(
                        text = stringResource(R.string.confirm_delete),
                        onClick = onConfirm,
                        modifier = Modifier.fillMaxWidth()
                    )
            }
        }
    }
}
