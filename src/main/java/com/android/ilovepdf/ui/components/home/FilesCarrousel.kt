/*
 * Renders a horizontally scrolling row of file cards for the home screen, each showing a preview,
 * an optional cloud badge and the file name below it. FilesCarrousel deduplicates the list and
 * adds the spacing, while the private FileItem draws one card. FileItem sends taps and long
 * presses through runWithInternetCheck before it calls the caller's callbacks. Each card records
 * its window bounds after layout so that a long press can report where the document sits, and
 * until that first layout a long press does nothing.
 */
package com.android.ilovepdf.ui.components.home

import android.widget.Toast
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.android.common.file_manager.FileItem
import com.android.common.utils.isImage
import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.images.BasicImage
import com.android.ilovepdf.ui.components.images.OverlappedBadgeItem
import com.android.ilovepdf.ui.composition_local.maybeSharedElement
import com.android.ilovepdf.utils.DocumentPreviewUtil
import com.android.ilovepdf.utils.runWithInternetCheck
import com.android.ilovepdf.utils.getIcon
import com.mobile.ilovepdf.tooltips.compose.tooltipAnchor
import org.koin.compose.koinInject

/**
 * The long click callback also receives the card's window rectangle. The key defaults to
 * providerFileId, and passing null leaves the lazy row without stable item keys.
 */
@Composable
fun FilesCarrousel(
    modifier: Modifier = Modifier,
    files: List<FileItem>,
    onClick: (FileItem) -> Unit,
    onLongClick: (FileItem, Rect) -> Unit,
    documentPreviewUtil: DocumentPreviewUtil = koinInject(),
    listState: LazyListState = rememberLazyListState(),
    key: ((FileItem) -> Any)? = { file -> file.id.providerFileId },
) {
    // The row is registered as the "recent_files" tooltip anchor, and the given listState lets a
    // caller keep or drive the scroll position.
    LazyRow(
        modifier = modifier.fillMaxWidth().tooltipAnchor("recent_files"),
        state = listState,
    ) {
        // Files sharing a provider id are shown only once
        val shownFiles = files.distinctBy { it.id.providerFileId }
        // Deduplicating first keeps the default key unique, because a lazy list rejects two items
        // with the same key. For example, three files where two share providerFileId "a" become
        // two items: one keyed "a" and one keyed with the other id.
        items(shownFiles, key = key) {
            // Add spacing before the first item
            if (files.first() == it) Spacer(modifier.width(16.dp))

            // Each card gets the plain Modifier, not the row's modifier, so the caller's modifier
            // is not applied to every card.
            FileItem(
                modifier = Modifier,
                item = it,
                documentPreviewUtil = documentPreviewUtil,
                onClick = onClick,
                onLongClick = onLongClick
            )

            // Add spacing after each item
            if (shownFiles.last() === it) {
                // The spacers sit inside each item, so they scroll with the card and count toward
                // its width. The 16dp after the last card matches the 16dp before the first one.
                Spacer(modifier.width(16.dp))
            } else {
                // Cards are separated by 12dp, so a row of two reads 16, card, 12, card, 16.
                Spacer(modifier.width(12.dp))
            }

        }
    }
}

/**
 * Draws one file as a fixed-size card holding the preview, with the name below it. For folders the
 * whole card is clickable, and for other files only the preview area is. onLongClick defaults to a
 * no-op.
 */
@Composable
private fun FileItem(
    modifier: Modifier = Modifier,
    item: FileItem,
    documentPreviewUtil: DocumentPreviewUtil,
    onClick: (FileItem) -> Unit,
    onLongClick: (FileItem, Rect) -> Unit = { _, _ -> }
) {
    // The context is read here because the toasts and the internet check run later inside click
    // handlers, where composition locals cannot be read.
    val context = LocalContext.current
    // It is remembered so that the same interaction source survives recomposition and the ripple
    // keeps tracking a press that is still in progress.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both sizes come from resources, and the name below reuses the same width, so the card
        // and its label stay aligned.
        val documentWidth = dimensionResource(R.dimen.home_document_width)
        val documentHeight = dimensionResource(R.dimen.home_document_height)
        // Window bounds of the document, handed to the long click callback
        val documentLocation = remember { mutableStateOf<Rect?>(null) }

        Box(
            modifier = Modifier
                .width(documentWidth)
                .height(documentHeight)
                .onGloballyPositioned {
                    // This runs after layout whenever the position changes, so the stored
                    // rectangle follows the card as the row scrolls.
                    documentLocation.value = it.boundsInWindow()
                },
            contentAlignment = Alignment.Center
        ) {
            Card(
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)

            ) {
                // A folder's clickable area fills the card, while other files keep it only as
                // large as the preview. In both cases it builds on FileItem's modifier parameter.
                // On a tap, the helper receives isFromCloud as a property reference along with two
                // callbacks: only onSuccess calls the caller's onClick, and onError shows a long
                // connection-error toast.
                Box(
                    modifier = (if (item.isFolder) modifier
                        .fillMaxSize() else modifier)
                        .combinedClickable(
                            interactionSource = interactionSource,
                            indication = ripple(),
                            onClick = {
                                runWithInternetCheck(
                                    context,
                                    item::isFromCloud,
                                    onSuccess = {
                                        onClick(item)
                                    },
                                    onError = {
                                        Toast.makeText(context,R.string.internet_connection_error, Toast.LENGTH_LONG).show()
                                    }
                                )
                            },
                            onLongClick = {
                                documentLocation.value?.let {
                                    // This is reached only once documentLocation has a value,
                                    // meaning the box has been laid out at least once. The
                                    // rectangle it forwards is the last one measured.
                                    runWithInternetCheck(
                                        context,
                                        item::isFromCloud,
                                        onSuccess = {
                                            onLongClick(item, it)
                                        },
                                        onError = {
                                            Toast.makeText(context, R.string.internet_connection_error, Toast.LENGTH_LONG).show()
                                        }
                                    )

                                }
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Only images get the shared element modifier. It is tagged with
                    // providerFileId, the same id the carousel deduplicates on and uses as its
                    // default key, so each tag belongs to exactly one card.
                    BasicImage(
                        modifier = if (item.isImage()) {
                            Modifier.maybeSharedElement(item.id.providerFileId)
                        } else {
                            Modifier
                        },
                        file = item,
                        contentScale = ContentScale.Fit,
                    )

                    // Cloud files get a badge in the top-end corner of the preview, laid over the
                    // image.
                    if (item.isFromCloud) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopEnd
                        ) {
                            // cloudFileInfo may be null, and in that case getUri receives a null
                            // ownerPicture.
                            val cloudFileInfo = item.cloudFileInfo
                            // Two items are passed: first the provider's icon from its resource,
                            // then the owner's picture loaded as a URL.
                            com.android.ilovepdf.ui.components.images.OverlappedBadge(
                                items = mutableListOf(
                                    OverlappedBadgeItem.PainterItem(painterResource(item.id.provider.getIcon())),
                                    OverlappedBadgeItem.Url(getUri(cloudFileInfo?.ownerPicture))
                                ),
                                circleSize = 32.dp,
                                modifier = Modifier
                                    .padding(4.dp),
                                borderColor =  ILovePDFColors.current.border.default,
                                backgroundColor = ILovePDFColors.current.surface.tertiary
                            )
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(12.dp))
        // The name is limited to one line and to the document width. Longer names are cut in the
        // middle, so both the start and the end of the name stay visible.
        Text(
            text = item.name,
            modifier = Modifier.width(dimensionResource(R.dimen.home_document_width)),
            color = ILovePDFColors.current.text.primary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.MiddleEllipsis,
            maxLines = 1,
            minLines = 1,
            style = ILovePDFTypography.label.large.regular
        )
    }

}
