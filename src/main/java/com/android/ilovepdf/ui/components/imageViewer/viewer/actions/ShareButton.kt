/*
 * Renders the viewer's share action as a bottom-bar entry with a fixed share icon. A tap both
 * notifies the caller and opens the platform share flow through the context's shareFile extension.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch

import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.shareFile
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.components.imageViewer.viewer.appbar.BottomBarColumn

@Composable
fun ShareButton(
    file: FileModel,
    copyTheme: Boolean = false,
    onShareClick: (FileModel) -> Unit = {}
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    BottomBarColumn(
        currentFile = file,
        title = stringResource(R.string.bottom_sheet_share),
        copyTheme = copyTheme,
        iconContent = {
            ILovePDFBeatKitLibrary.icons.share07.Enabled()
        },
        onItemClick = { fileModel ->
            onShareClick(fileModel)
            scope.launch { context.shareFile(fileModel) }
        }
    )
}
