/*
 * Renders the image viewer's favorite action as a 90 dp bottom-bar entry. The icon is a checked
 * heart when the file's favorite flag is set and a plain heart otherwise. Taps are passed to the
 * caller and never change the flag here, so the icon and vibration only update when the caller
 * supplies a new FileModel.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.actions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.components.imageViewer.viewer.appbar.BottomBarColumn

@Composable
fun FavoriteButton(
    file: FileModel,
    onFavoriteClick: (FileModel) -> Unit,
    copyTheme: Boolean = false
) {
    val hapticFeedback = LocalHapticFeedback.current
    val isFavorite = file.isFavorite

    // Keyed on the flag, this runs on first composition and again whenever the flag changes. It
    // vibrates when the flag is already true at start or turns true, and does nothing when it
    // turns false.
    LaunchedEffect(isFavorite) {
        if (isFavorite) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    Box(
        modifier = Modifier.size(90.dp),
        contentAlignment = Alignment.Center
    ) {
        val label = stringResource(R.string.favorite)
        val icon = @Composable {
            val iconName = if (isFavorite) {
                ILovePDFBeatKitLibrary.icons.checkheart
            } else {
                ILovePDFBeatKitLibrary.icons.heart
            }
            iconName.Enabled()
        }

        BottomBarColumn(
            currentFile = file,
            title = label,
            copyTheme = copyTheme,
            iconContent = icon,
            onItemClick = {
                onFavoriteClick(file)
            }
        )
    }
}
