/*
 * Shows a file's metadata in a centered dialog on tablets and in a modal bottom sheet on other
 * devices. The public wrapper reads the device type from LocalDeviceUtils and picks one of two
 * private containers. Both containers turn the FileItem into a FileModel and render the same
 * FileInfoBottomSheet content with the caller's callbacks. Only the surrounding container differs,
 * and the caller handles closing through onDismiss.
 */
package com.android.ilovepdf.ui.components.sheets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.FileInfoBottomSheet
import com.android.ilovepdf.ui.composition_local.LocalDeviceUtils
import com.android.ilovepdf.ui.utils.DeviceType

@Composable
fun FileMetadataSheetWrapper(
    file: FileItem,
    onDismiss: () -> Unit,
    onRenamed: () -> Unit,
    onNavigateToFolder: () -> Unit,
    onRenameClicked: () -> Unit = {}
) {

    val deviceUtils = LocalDeviceUtils.current

    // A null from the composition local, or from getDeviceType, falls back to Mobile, so the
    // bottom sheet is shown.
    val deviceType = deviceUtils?.getDeviceType() ?: DeviceType.Mobile


    // Tablets show the metadata in a dialog, other devices in a bottom sheet
    when (deviceType) {
        DeviceType.VerticalTablet,
        DeviceType.HorizontalTablet -> {
            MetadataDialog(file, onDismiss, onRenamed, onNavigateToFolder , onRenameClicked)

        }

        else -> {
            MetadataSheet(file, onDismiss, onRenamed, onNavigateToFolder , onRenameClicked)
        }
    }

}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun MetadataSheet(
    item: FileItem,
    onDismiss: () -> Unit,
    onRenamed: () -> Unit,
    onNavigateToFolder: () -> Unit,
    onRenameClicked: () -> Unit
) {

    // With skipPartiallyExpanded set to false, the sheet can rest half-open before it is fully
    // expanded, and the remembered state survives recomposition.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )

    // A swipe down or a tap on the 32% black scrim calls onDismiss, so the caller must stop
    // composing this sheet to close it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxWidth(),
        sheetState = sheetState,
        containerColor = ILovePDFColors.current.surface.primary,
        contentColor = ILovePDFColors.current.text.primary,
        scrimColor = Color.Black.copy(alpha = 0.32f)
    ) {
        // The conversion is not remembered, so a new FileModel is built on every recomposition of
        // this content.
        FileInfoBottomSheet(
            file = FileModel.toFileModel(item),
            onNavigateToFolder = { _ -> onNavigateToFolder() },
            onRenamed = onRenamed,
            onRenameClicked = onRenameClicked
        )
    }
}

@Composable
private fun MetadataDialog(
    item: FileItem,
    onDismiss: () -> Unit,
    onRenamed: () -> Unit,
    onNavigateToFolder: () -> Unit,
    onRenameClicked: () -> Unit
) {
    // A back press or a tap outside the dialog calls onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        // The 16dp padding keeps the rounded card away from the window edges while fillMaxWidth
        // stretches it across the remaining width.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = ILovePDFColors.current.surface.primary
        ) {
            FileInfoBottomSheet(
                file = FileModel.toFileModel(item),
                onNavigateToFolder = { onNavigateToFolder() },
                onRenamed = onRenamed,
                onRenameClicked = onRenameClicked
            )
        }
    }
}
