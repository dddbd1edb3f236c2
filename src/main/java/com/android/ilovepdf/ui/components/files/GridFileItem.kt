/*
 * Draws one file or folder as a grid card and reports clicks, long clicks and "more" taps back to
 * the caller. The card stores each pointer-down position in state, and its Canvas uses that point
 * as the center of a circle that grows when the item is selected. A highlight flash runs on the
 * card's container color once, driven by an Animatable. Container lays out the image, name, status
 * line, optional badges and the "more" button, which passes its window bounds so the caller can
 * anchor a menu.
 */
package com.android.ilovepdf.ui.components.files

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.android.common.file_manager.FileItem
import com.android.common.file_manager.SyncStatus
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.badge.ProcessedBadge
import com.android.ilovepdf.ui.components.home.getUri
import com.android.ilovepdf.ui.components.images.DocImage
import com.android.ilovepdf.ui.components.images.OverlappedBadge
import com.android.ilovepdf.ui.components.images.OverlappedBadgeItem
import com.android.ilovepdf.ui.utils.toComposeColor
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import com.solsatro.androidbeatkit.theme.BeatKitPalette

@Composable
fun JetGridFileItem(
    modifier: Modifier, file: FileItem,
    onClick: (FileItem) -> Unit = {},
    onLongClick: (FileItem) -> Unit = {},
    onMoreClick: (FileItem, Rect) -> Unit = { _, _ -> },
    isSelectionMode: Boolean = false,
    shouldHighlight: Boolean = false,
){
    // The same source is passed to combinedClickable so the ripple and the click handling follow
    // one interaction stream.
    val interactionSource = remember { MutableInteractionSource() }
    val initialColor = ILovePDFColors.current.surface.primary
    val drawSize = remember { mutableStateOf(IntSize.Zero) }
    // This is saveable, so after a configuration change the flash is not replayed once it has
    // finished.
    var animationPlayed by rememberSaveable { mutableStateOf(false) }
    val flashColor = ILovePDFColors.currentPalette.ilovepdf2

    // This starts at the primary surface color and becomes the card's container color, so
    // animating it recolors the whole card.
    val backgroundColor =  remember { Animatable(initialColor) }

    // This is written by the pointerInput block on every press and read by the Canvas as the
    // circle center.
    var touchOffset by remember { mutableStateOf(Offset.Zero) }
    // Selecting the item grows the circle from 0 to 2000 px in 400 ms, and deselecting shrinks it
    // back toward the same touch point.
    val radius by animateFloatAsState(
        targetValue = if (file.state.selected) 2000f else 0f,
        animationSpec = tween(durationMillis = 400),
        label = "FillAnimation"
    )

    // Animación de resaltado: destello y vuelta al color primario
    if (shouldHighlight && !animationPlayed) {
        // The effect is keyed on file.id and runs two animations in sequence: 500 ms to the flash
        // color, then 1000 ms back to the initial color.
        LaunchedEffect(file.id) {
            // Primero animar hacia ilovepdf2
            backgroundColor.animateTo(
                targetValue = flashColor,
                animationSpec = tween(durationMillis = 500)
            )

            backgroundColor.animateTo(
                targetValue = initialColor,
                animationSpec = tween(durationMillis = 1000)
            )

            // The flag is set only after both animations finish. If the effect is cancelled first,
            // it stays false and the flash can run again.
            animationPlayed = true
        }
    }

    // The card's modifier combines the caller's modifier with click handling and a separate touch
    // listener.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onLongClick = { onLongClick(file) },
                onClick = { onClick(file) }
            )
            .pointerInput(Unit) {
                // This loop only reads each down position and does not consume it, so
                // combinedClickable still receives the same press for click and long click.
                awaitPointerEventScope {
                    while(true){
                        val down = awaitFirstDown()
                        // The position is in the card's own coordinates, which match the Canvas,
                        // because both fill the card.
                        touchOffset = down.position
                    }
                }
            },
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor.value
        ),
        shape = RoundedCornerShape(8.dp)
    ) {

        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The Canvas is drawn first in the Box, so the selection circle sits behind the text
            // and icons of Container.
            Canvas(modifier = Modifier.fillMaxSize()) {
                if (radius > 0f) {
                    drawCircle(
                        color = BeatKitPalette.feedbackSuccess3,
                        radius = radius,
                        center = touchOffset
                    )
                }
            }

            // Container gets a fresh Modifier, so the caller's modifier only shapes the outer
            // card.
            Container(Modifier, file, onMoreClick, isSelectionMode)
        }


    }
}

@Composable
private fun Container(
    modifier: Modifier, item: FileItem,
    onMoreClick: (FileItem, Rect) -> Unit = { _, _ -> },
    isSelectionMode: Boolean = false
) {
    // This stays null until the first layout pass, and a tap on "more" before then sends nothing.
    var position: Rect? by remember { mutableStateOf(null) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .run {
                // The start padding is 16 dp, while the other sides are 20 dp.
                padding(start = 16.dp, top = 20.dp, end = 20.dp, bottom = 20.dp)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FileImage(modifier, item)

        Spacer(Modifier.size(12.dp))

        Text(
            text = item.name,
            modifier = modifier,
            color = if (item.state.selected) ILovePDFColors.current.text.onSelected else ILovePDFColors.current.text.primary,
            textAlign = TextAlign.Center,
            style = ILovePDFTypography.body.large.regular,
            overflow = TextOverflow.MiddleEllipsis,
            softWrap = false,
            maxLines = 1
        )

        Spacer(Modifier.size(8.dp))

        // The file description only appears when there is no sync activity; any other status shows
        // the sync indicator in its place.
        if (item.state.syncStatus == SyncStatus.Nothing) {
            Text(
                text = getFileDescription(item),
                color = ILovePDFColors.current.text.secondary,
                textAlign = TextAlign.Center,
                style = ILovePDFTypography.body.medium.regular
            )
        } else {
            SyncStatus(
                syncStatus = item.state.syncStatus
            )
        }

        // The processed badge gets 8 dp of space above and below it only when a badge exists.
        if (item.state.processedBadge != null) {
            Spacer(Modifier.size(8.dp))
            ProcessedBadge(processBadge = item.state.processedBadge!!)
            Spacer(modifier.size(8.dp))
        }

        // The comparison with true treats a missing cloudFileInfo the same as a file that is not
        // shared.
        if (item.cloudFileInfo?.isSharedWithMe == true){
            OverlappedBadge(
                mutableListOf(
                    OverlappedBadgeItem.PainterItem(painterResource(R.drawable.ic_round_group_16)),
                    OverlappedBadgeItem.Url(getUri(item.cloudFileInfo?.ownerPicture)),
                ),
                circleSize = 32.dp,
                borderColor = ILovePDFColors.current.border.default,
                backgroundColor = ILovePDFColors.current.surface.tertiary
            )
            Spacer(modifier.size(8.dp))
        }

        if (item.state.isFavorite) {
            // Usar un ícono o marcador visual para indicar que es favorito
            Icon(
                painter = painterResource(BeatKitIcon.Checkheart.resId),
                contentDescription = "Favorite",
                tint = ILovePDFColors.currentPalette.ilovepdf6,
            )
            Spacer(modifier.size(8.dp))
        }

        // This refreshes the stored bounds in window coordinates after every layout, so a moved
        // card reports its current position.
        val moreModifier = modifier.onGloballyPositioned {
            position = it.boundsInWindow()
        }
        // In selection mode the button is disabled and its icon is tinted transparent. It still
        // takes up space, so the layout does not shift when selection starts.
        IconButton(
            onClick = { position?.let { onMoreClick(item, it) } },
            modifier = moreModifier,
            enabled = !isSelectionMode,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_more),
                contentDescription = "More",
                tint = colorResource(
                    id = if (isSelectionMode) {
                        R.color.transparent
                    } else {
                        R.color.toolbar_icon_color
                    }
                )
            )
        }

    }
}

@Composable
private fun FileImage(modifier: Modifier, item: FileItem) {
    // Folders get a tinted folder icon. Other items use DocImage at the fixed size taken from the
    // file_image dimensions.
    if (item.isFolder)
        FolderImage(modifier, item)
    else
        DocImage(
            modifier, item,
            dimensionResource(R.dimen.file_image_width),
            dimensionResource(R.dimen.file_image_height)
        )
}

@Composable
private fun FolderImage(modifier: Modifier, item: FileItem) {
    Icon(
        painter = painterResource(R.drawable.ic_file_manager_folder),
        contentDescription = "Folder",
        modifier = modifier,
        tint = if (item.colorName != null) item.colorName!!.toComposeColor() else colorResource(
            R.color.folder_1
        )
    )
}
