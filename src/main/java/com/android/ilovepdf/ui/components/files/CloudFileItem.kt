/*
 * Renders one cloud file or folder as a full-width, square-cornered card, and supplies helpers
 * that pick its icon and build its description text. CloudFileItem passes the file model back
 * through its click and long-click callbacks. On every layout it records where it sits in state.
 * FileImage sends folders to a fixed folder icon and other files to CloudDocImage.
 * getFileDescription shows a date and time for folders and delegates file text to ResourceUtils.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FolderColorModel
import com.android.ilovepdf.ui.components.images.CloudDocImage
import com.android.ilovepdf.ui.model.CloudFileModel
import com.android.ilovepdf.utils.ResourceUtils

/**
 * The background uses the selected colour only when file.selected is exactly true, so a null value
 * renders like an unselected item.
 */
@Composable
fun CloudFileItem(
    modifier: Modifier = Modifier,
    file: CloudFileModel,
    onClick: (CloudFileModel) -> Unit = {},
    onLongClick: (CloudFileModel) -> Unit = {},
    onMoreClick: (CloudFileModel, Float, Float) -> Unit = { _, _, _ -> },
    isSelectionMode: Boolean = false
) {
    // One remembered source is shared by combinedClickable and its bounded ripple, so the ripple
    // follows this card's presses and survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Holds the card's bounds in window coordinates and is rebuilt on each layout pass.
    var rect by remember { mutableStateOf(Rect.Zero) }
    val selectedColor = if (file.selected == true) colorResource(R.color.selected_item)
    else colorResource(R.color.background)
    var childOffset by remember { mutableStateOf(Offset.Zero) } // Offset of this child relative to its parent
    var childSize by remember { mutableStateOf(IntSize.Zero) } // Size of this child
    // combinedClickable routes a short tap to onClick and a long press to onLongClick, each with
    // the same file.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = true,
                ),
                onLongClick = {
                    onLongClick(file)
                }, onClick = {
                    onClick(file)
                }
            ).onGloballyPositioned { coordinates ->
                // Get the child's position relative to the parent.
                childOffset = coordinates.positionInParent()
                childSize = coordinates.size

                // Adding the size to the window position gives the opposite corner, e.g. position
                // (0, 300) with size 1080x168 becomes Rect(0, 300, 1080, 468).
                val windowBounds =
                    coordinates.positionInWindow() // Relative to the top-left of the window
                rect = Rect(
                    windowBounds.x,
                    windowBounds.y,
                    windowBounds.x + childSize.width,
                    windowBounds.y + childSize.height
                )
            },
        shape = RoundedCornerShape(0.dp),
        colors = CardDefaults.cardColors(
            containerColor = selectedColor

        )
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
        ) {
        }
    }
}

@Composable
internal fun FileImage(
    modifier: Modifier,
    file: CloudFileModel
) {
    // Folders and files take different paths because only non-folders are drawn from their own
    // data.
    if (file.isFolder) {
        FolderImage(modifier, file)
    } else {
        // Width and height come from dimension resources, so document thumbnails share one size.
        CloudDocImage(
            modifier,
            file = file, width = dimensionResource(id = R.dimen.file_image_width),
            height = dimensionResource(id = R.dimen.file_image_height)
        )
    }
}

@Composable
private fun FolderImage(
    modifier: Modifier,
    file: CloudFileModel,
) {
    // Every folder uses the FOLDER_1 icon, whatever the folder's data.
    Image(
        painter = painterResource(id = FolderColorModel.FOLDER_1.iconRes),
        modifier = modifier,
        contentDescription = "Folder"
    )
}

internal fun getFileDescription(
    file: CloudFileModel,
): String {
    if (file.isFolder) {
        // The timestamp falls back from modification time to creation time, then to 0L when both
        // are null.
        val datePart = ResourceUtils.getDateFormatted(file.modificationTime ?: file.creationTime ?: 0L)
        val timePart = ResourceUtils.getTimeFormatted(file.modificationTime ?: file.creationTime ?: 0L).uppercase()
        // With a date part D and a time part T, the result is "D, T", and the time part is
        // uppercased first.
        return "$datePart, $timePart"
    } else {
        // A missing extension becomes an empty string and a missing size becomes 0L. The timestamp
        // uses the same fallback chain as folders.
        return ResourceUtils.getFileDescriptionResource(
            file.extension ?: "",
            file.size ?: 0L,
            file.modificationTime ?: file.creationTime ?: 0L
        )
    }
}
