/*
 * Draws one row of a file or folder list as a Material card, with a thumbnail or folder icon,
 * name, optional processed badge, a description or sync status line, sharing and favorite marks,
 * and a "more" button. JetFileItem owns the card-level effects: the click and long-click handlers,
 * a one-time highlight flash of the background, and a selection fill that grows from the last
 * touch point. Container lays out the row and reports the more button's window bounds through
 * onMoreClick. The helper functions below turn a FileItem's folder flag, sync status and error
 * type into the text shown under the name.
 */
package com.android.ilovepdf.ui.components.files

import android.content.Context
import androidx.compose.animation.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.android.common.file_manager.FileId
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.common.file_manager.FileState
import com.android.common.file_manager.SyncStatus
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.badge.ProcessedBadge
import com.android.ilovepdf.ui.components.home.getUri
import com.android.ilovepdf.ui.components.images.DocImage
import com.android.ilovepdf.ui.components.images.OverlappedBadge
import com.android.ilovepdf.ui.components.images.OverlappedBadgeItem
import com.android.ilovepdf.ui.components.preview_models.JetPreviewDocumentPreviewUtils
import com.android.ilovepdf.ui.composition_local.LocalDocumentPreview
import com.android.ilovepdf.ui.composition_local.SharedElementKey
import com.android.ilovepdf.ui.composition_local.maybeSharedBounds
import com.android.ilovepdf.ui.jetTheme.AppTypography
import com.android.ilovepdf.ui.utils.toComposeColor
import com.android.ilovepdf.utils.ResourceUtils
import com.solsatro.androidbeatkit.icons.BeatKitIcon
import com.solsatro.androidbeatkit.theme.BeatKitPalette

/**
 * Renders a file row. Selection, sync and badges come from file.state, and clicks are reported
 * with the same FileItem back to the caller. When shouldHighlight is true, the background flashes
 * once per saved state.
 */
@Composable
fun JetFileItem(
    modifier: Modifier,
    file: FileItem,
    onClick: (FileItem) -> Unit = { },
    onLongClick: (FileItem) -> Unit = { },
    onMoreClick: (FileItem, Rect) -> Unit = { _, _ -> },
    isSelectionMode: Boolean = false,
    shouldHighlight: Boolean = false
) {
    val interactionSource = remember { MutableInteractionSource() }
    val backgroundColor = ILovePDFColors.current.surface.primary
    val areaSize = remember { mutableStateOf(IntSize.Zero) }
    // Saved with rememberSaveable, so the flash does not replay after recomposition or after the
    // state is restored.
    val hasAnimationPlayedState = rememberSaveable { mutableStateOf(false) }
    // Starts at the theme surface color read on the first composition, and the card's container
    // color follows this value.
    val animatedBackgroundColor = remember { Animatable(backgroundColor) }

    val targetBackgroundcolor = ILovePDFColors.currentPalette.ilovepdf2
    var startPoint by remember { mutableStateOf(Offset.Zero) }
    // Animates the selection fill between 0 and 2000 px over 400 ms. On the first composition,
    // animateFloatAsState starts at the target, so an item that is already selected shows the full
    // fill without growing.
    val fillRadius: Float by animateFloatAsState(
        targetValue = if (file.state.selected) 2000f else 0f,
        animationSpec = tween(
            durationMillis = 400,
            easing = FastOutSlowInEasing
        ),
        label = "FillAnimation"
    )

    if (shouldHighlight && !hasAnimationPlayedState.value) {
        // Keyed on file.id, so a row reused for another file restarts the sequence. The two tweens
        // run one after another: 500 ms to the highlight color, then 1000 ms back.
        LaunchedEffect(file.id) {
            animatedBackgroundColor.animateTo(
                targetValue = targetBackgroundcolor,
                animationSpec = tween(durationMillis = 500)
            )
            animatedBackgroundColor.animateTo(
                targetValue = backgroundColor,
                animationSpec = tween(durationMillis = 1000)
            )
            hasAnimationPlayedState.value = true
        }
    }

    // The caller's modifier comes first, so its size and padding apply outside the card's own 4 dp
    // horizontal inset and click area.
    val cardModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 4.dp)
        .combinedClickable(
            interactionSource = interactionSource,
            indication = ripple(true),
            onLongClick = { onLongClick(file) },
            onClick = { onClick(file) }
        )

    Card(
        modifier = cardModifier
            .pointerInput(Unit) {
                // Keeps the touch position so the selection fill grows from there
                awaitEachGesture {
                    // requireUnconsumed = false still records the down event after
                    // combinedClickable has seen it. The position is in the card's local
                    // coordinates, which the Canvas shares, so it can serve directly as the circle
                    // center.
                    startPoint = awaitFirstDown(requireUnconsumed = false).position
                }
            }
            .maybeSharedBounds(SharedElementKey.FileManagerFolderNavigation(file.id.providerFileId)),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = animatedBackgroundColor.value)
    ) {
        Box {
            // Drawn before Container inside the Box, so the fill sits behind the row content
            // rather than over it.
            Canvas(
                modifier = Modifier.fillMaxSize()
            ) {
                // Skips drawing while the radius is zero, which is the case for unselected items
                // once any shrink animation has finished.
                if (fillRadius > 0f) {
                    drawCircle(
                        color = BeatKitPalette.feedbackSuccess3,
                        radius = fillRadius,
                        center = startPoint
                    )
                }
            }
            Container(Modifier, file = file, onMoreClick, isSelectionMode)
        }
    }
}

/**
 * Lays out thumbnail, text column, sharing badge, favorite icon and more button in one row. The
 * more button reports its window rectangle so the caller can anchor a menu to it.
 */
@Composable
private fun Container(
    modifier: Modifier,
    file: FileItem,
    onMoreClick: (FileItem, Rect) -> Unit = { _, _ -> },
    isSelectionMode: Boolean = false
) {
    val rect = remember { mutableStateOf<Rect?>(null) }

    val containerModifier = modifier
        .fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
    Row(
        modifier = containerModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FileImage(modifier, file)
        Spacer(Modifier.size(8.dp))
        // weight(1f) gives the text column all space left after the fixed-size thumbnail and
        // trailing icons, so long names never push the more button off the row.
        Column(modifier = modifier.weight(1f).padding(start = 12.dp, end = 12.dp)) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = file.name,
                    modifier = modifier.weight(1f, fill = false),
                    color = if (file.state.selected) {
                        ILovePDFColors.current.text.onSelected
                    } else {
                        ILovePDFColors.current.text.primary
                    },
                    maxLines = 1,
                    overflow = TextOverflow.MiddleEllipsis,
                    style = ILovePDFTypography.body.large.regular
                )
                if (file.state.processedBadge != null) {
                    Spacer(modifier = Modifier.size(8.dp))
                    ProcessedBadge(
                        processBadge = file.state.processedBadge!!
                    )
                }
            }
            // Only a SyncStatus of Nothing shows the date or size description. Any other status
            // replaces it entirely with the sync indicator.
            if (file.state.syncStatus == SyncStatus.Nothing) {
                Text(
                    text = getFileDescription(file),
                    color = ILovePDFColors.current.text.secondary,
                    style = ILovePDFTypography.body.medium.regular
                )
            } else {
                SyncStatus(file.state.syncStatus)
            }
        }

        file.cloudFileInfo?.let {
            if (it.isSharedWithMe) {
                // Always starts with the users icon. For Google Drive files only, the owner's
                // picture URL is added as a second overlapped circle.
                val badgeContent =
                    mutableListOf<OverlappedBadgeItem>(
                        OverlappedBadgeItem.PainterItem(
                            painterResource(
                                BeatKitIcon.Users01.resId
                            )
                        )
                    )
                if (file.id.provider == FileProvider.GOOGLE_DRIVE) {
                    badgeContent.add(OverlappedBadgeItem.Url(getUri(file.cloudFileInfo?.ownerPicture)))
                }
                OverlappedBadge(
                    items = badgeContent,
                    circleSize = 32.dp,
                    borderColor = ILovePDFColors.current.border.default,
                    backgroundColor = ILovePDFColors.current.surface.tertiary,
                )
                Spacer(modifier = modifier.width(8.dp))
            }
        }
        if (file.state.isFavorite) {
            Icon(
                painter = painterResource(BeatKitIcon.Checkheart.resId),
                contentDescription = "Favorite",
                tint = ILovePDFColors.currentPalette.ilovepdf6,
            )
            Spacer(modifier = modifier.width(8.dp))
        }
        // In selection mode the button is disabled and its icon tinted transparent rather than
        // removed, so it still takes its place in the row.
        IconButton(onClick = {
            rect.value?.let {
                onMoreClick(file, it)
            }
        }, modifier = modifier.onGloballyPositioned { coordinates ->
            rect.value = coordinates.boundsInWindow()
        }, enabled = !isSelectionMode) {
            Icon(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = "More",
                tint = colorResource(id = if (isSelectionMode) R.color.transparent else R.color.toolbar_icon_color)
            )
        }
    }
}

/**
 * Chooses the folder icon or the document thumbnail from file.isFolder. The thumbnail is sized
 * from the file_image_width and file_image_height dimension resources.
 */
@Composable
private fun FileImage(
    modifier: Modifier,
    file: FileItem
) {
    if (file.isFolder) {
        FolderImage(modifier, file)
    } else {
        DocImage(
            modifier,
            file,
            dimensionResource(R.dimen.file_image_width),
            dimensionResource(R.dimen.file_image_height)
        )
    }
}

@Composable
private fun FolderImage(
    modifier: Modifier,
    file: FileItem
) {
    // Uses the file's own color name when present and falls back to the folder_1 color resource
    // when colorName is null.
    val tint = file.colorName?.let {
        it.toComposeColor()
    } ?: colorResource(id = R.color.folder_1)
    val icon = painterResource(R.drawable.ic_file_manager_folder)
    Icon(
        painter = icon,
        contentDescription = "Folder",
        modifier = modifier,
        tint = tint
    )
}

@Composable
private fun ProcessBadge(
    modifier: Modifier,
    file: FileItem
) {
    Box(modifier.size(0.dp))
}

/**
 * Maps a sync status to its indicator. Error shows a message and Uploading shows a progress bar.
 */
@Composable
fun SyncStatus(
    syncStatus: SyncStatus
) {
    when (syncStatus) {
        is SyncStatus.Downloading -> {
        }

        is SyncStatus.Error -> SyncErrorText(syncStatus = syncStatus)
        is SyncStatus.Nothing -> {}
        is SyncStatus.Uploading -> {
            SyncProgress()
        }
    }
}

@Composable
fun SyncProgress() {
    // Has no progress argument, so it shows the indeterminate form of the bar.
    LinearProgressIndicator(
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.progress_indicator_color),
        trackColor = colorResource(R.color.main_toolbar_color),
    )
}

@Composable
fun SyncErrorText(
    syncStatus: SyncStatus
) {
    Text(
        text = getUploadErrorMessage(LocalContext.current, syncStatus),
        style = AppTypography.fileDescription().copy(color = colorResource(id = R.color.dialogErrorText))
    )
}

/**
 * Builds the error text from the context's string resources. Any status that is not an Error
 * yields an empty message.
 */
private fun getUploadErrorMessage(context: Context, syncStatus: SyncStatus): String {
    if (syncStatus !is SyncStatus.Error) {
        return ""
    }

    // Because this when is used as an expression over the enum, adding a new ErrorType fails to
    // compile until it gets a branch here. UPLOAD_ERROR and GENERIC both show generic_error.
    return when (syncStatus.type) {
        SyncStatus.Error.ErrorType.UPLOAD_ERROR ->
            context.getString(R.string.generic_error)

        SyncStatus.Error.ErrorType.NO_PERMISSION_ERROR ->
            context.getString(R.string.no_permissions_exception)

        SyncStatus.Error.ErrorType.STORAGE_ERROR ->
            context.getString(R.string.storage_quota_exception)

        SyncStatus.Error.ErrorType.GENERIC ->
            context.getString(R.string.generic_error)
    }
}

/**
 * Folders show their modification time as "date, time", with the time upper-cased. Files convert
 * to a FileModel and use the resource-based description from ResourceUtils.
 */
fun getFileDescription(file: FileItem): String {
    return if (file.isFolder) {
        val date =
            ResourceUtils.getDateFormatted(file.modificationTime)
        val time = ResourceUtils.getTimeFormatted(
            file.modificationTime
        ).uppercase()
        "$date, $time"
    } else {
        ResourceUtils.getFileDescriptionResource(FileModel.toFileModel(file))
    }
}

@Composable
@Preview
fun PreviewProcessedFileItem() {
}

@Composable
@Preview
fun PreviewProcessedFileItemWithLongName() {
}

@Composable
@Preview
fun PreviewFolderItemJet() {
    // Uses an empty provider id and a local provider, so the shared-with-me and Google Drive
    // branches are not exercised here.
    val file = FileItem(
        FileId(
            providerFileId = "",
            provider = FileProvider.LOCAL
        ),
        null,
        "Folder name",
        true,
        "",
        0L,
        size = 0L,
        totalFiles = 25
    )
    // Supplies LocalDocumentPreview with the preview implementation built from the current context
    // around the item.
    CompositionLocalProvider(LocalDocumentPreview provides JetPreviewDocumentPreviewUtils(LocalContext.current)) {
        JetFileItem(modifier = Modifier, file = file)
    }
}

@Composable
@Preview
fun PreviewJetFileItem() {
    val fileState = FileState(selected = true)
    val file = FileItem(
        FileId(
            providerFileId = "",
            provider = FileProvider.LOCAL
        ),
        null,
        "Folder name",
        false,
        "pdf",
        0L,
        size = 25L,
        totalFiles = 25,
        state = fileState
    )
    CompositionLocalProvider(LocalDocumentPreview provides JetPreviewDocumentPreviewUtils(LocalContext.current)) {
        JetFileItem(modifier = Modifier, file = file)
    }
}

@Composable
@Preview
fun PreviewSelectableItem() {
}
