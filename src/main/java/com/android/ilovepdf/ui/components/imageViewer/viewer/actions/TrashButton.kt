/*
 * Renders the delete action of the image viewer's bottom bar: a trash icon and a localized label
 * passed to BottomBarColumn, whose click calls back with the file this button was built for.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.actions

import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.components.imageViewer.viewer.appbar.BottomBarColumn

@Composable
fun TrashButton(
    currentFile: FileModel,
    copyTheme : Boolean = false,
    onTrashFileClick: (FileModel) -> Unit
) {
    // The remembered click lambda below is rebuilt only when currentFile or onTrashFileClick
    // changes, so a recomposition with the same inputs hands BottomBarColumn the same instance.
    val text = stringResource(R.string.delete)
    // The clicked file is ignored; the button always trashes the file it was built for.
    val onClick = remember<(FileModel) -> Unit>(currentFile,onTrashFileClick) {{ onTrashFileClick(currentFile) }}
    // copyTheme is passed through unchanged, and BottomBarColumn decides what it alters.
    BottomBarColumn(currentFile, text, copyTheme = copyTheme,
        iconContent = {
            Image(
                imageVector = Icons.Outlined.Delete,
                contentDescription = "trash icon"
            )
        },
        onItemClick = onClick)
}
