/*
 * Shows the Edit action in the image viewer's bottom bar. When the action is disabled, a tap shows
 * a toast instead. The toast text is picked from the DisableReason. When the action is enabled, a
 * tap first calls onEditClick and then navigates to the edit_image route with the file path
 * encoded.
 */
package com.android.ilovepdf.ui.components.imageViewer.viewer.actions

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFBeatKitLibrary
import com.android.ilovepdf.ui.components.imageViewer.viewer.appbar.BottomBarColumn
import com.android.ilovepdf.ui.components.imageViewer.viewer.support.DisableReason
import com.android.ilovepdf.ui.utils.UiText

@Composable
fun EditButton(
    currentFile: FileModel,
    navController: NavController,
    copyTheme: Boolean = false,
    enabled: Boolean = true,
    disableReason: DisableReason? = null,
    onEditClick: () -> Unit
) {
    // The context is read during composition so the onDisabledClick lambda can show the Toast
    // later.
    val context = LocalContext.current
    val baseLabel = UiText.StringResource(R.string.edit).asString()

    // The message is resolved while composing, even when the button is enabled. Animated GIF,
    // animated WebP and unsupported-format reasons share one message. A null reason and any other
    // reason fall through to the generic unknown message.
    val disabledMessage = when (disableReason) {
        DisableReason.ANIMATED_GIF, DisableReason.ANIMATED_WEBP, DisableReason.UNSUPPORTED_FORMAT -> {
            UiText.StringResource(R.string.img_viewer_edit_disabled_unsupported_format)
        }
        else -> {
            UiText.StringResource(R.string.img_viewer_edit_disabled_unknown)
        }
    }.asString()


    // When enabled, onEditClick runs before navigation. Uri.encode also escapes slashes, so a path
    // such as /storage/a b.png becomes the single route segment %2Fstorage%2Fa%20b.png.
    BottomBarColumn(
        currentFile = currentFile,
        title = baseLabel,
        copyTheme = copyTheme,
        enabled = enabled,
        iconContent = {
            ILovePDFBeatKitLibrary.icons.edit02.Enabled()
        },
        onDisabledClick = {
            Toast.makeText(context, disabledMessage, Toast.LENGTH_SHORT).show()
        },
        onItemClick = {
            onEditClick()
            // Codificamos la ruta del archivo antes de navegar.
            val encodedPath = Uri.encode(currentFile.path)
            navController.navigate("edit_image/$encodedPath")
        }
    )
}
