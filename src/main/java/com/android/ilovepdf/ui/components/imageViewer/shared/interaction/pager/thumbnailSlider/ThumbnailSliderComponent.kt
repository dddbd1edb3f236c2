/*
 * Shows a horizontal strip of page thumbnails for the image viewer that tracks the current pager
 * page and fades and slides in or out with showUI. ThumbnailSliderComponent reports page changes
 * and clicks to the view model as OnSelectedIndexChanged, and scroll starts as OnThumbnailScroll.
 * It then hands the model's thumbnails and selected index to ThumbnailSliderContent. The content
 * removes duplicate paths and checks whether every slot fits the width. If they do not all fit, it
 * scrolls so the current page's thumbnail sits centred, using scrollToItemCenteredWhenReady.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.pager.thumbnailSlider

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.ilovepdf.presentation.viewmodel.imageViewer.ThumbnailSliderViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.koin.compose.viewmodel.koinViewModel

/**
 * Used both for each item's box width and for the fit check, so the two always agree.
 */
private val THUMBNAIL_SLOT_WIDTH = 51.dp

@Composable
fun ThumbnailSliderComponent(
    modifier: Modifier = Modifier,
    viewModel: ThumbnailSliderViewModel = koinViewModel(),
    currentPage: Int,
    onThumbnailClick: (Int) -> Unit,
    showUI: Boolean,
    loadedImages: Set<String>
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Restarts on each currentPage change, so a swipe in the pager also moves the selection here.
    LaunchedEffect(currentPage) {
        viewModel.onEvent(ThumbnailSliderEvent.OnSelectedIndexChanged(currentPage))
    }

    // A click is first passed to the caller and then recorded as the selected index in the view
    // model.
    ThumbnailSliderContent(
        modifier = modifier.padding(top = ILovePDFSpacing.current._4xs),
        uiState = ThumbnailSliderUiState(
            thumbnails = state.thumbnails,
            selectedIndex = state.selectedIndex
        ),
        currentPage = currentPage,
        showUI = showUI,
        loadedImages = loadedImages,
        onThumbnailClick = { index ->
            onThumbnailClick(index)
            viewModel.onEvent(ThumbnailSliderEvent.OnSelectedIndexChanged(index))
        },
        onThumbnailScroll = {
            viewModel.onEvent(ThumbnailSliderEvent.OnThumbnailScroll)
        }
    )
}

@Composable
fun ThumbnailSliderContent(
    modifier: Modifier = Modifier,
    uiState: ThumbnailSliderUiState,
    currentPage: Int,
    showUI: Boolean,
    loadedImages: Set<String>,
    onThumbnailClick: (Int) -> Unit,
    onThumbnailScroll: () -> Unit
) {
    val listState = rememberLazyListState()

    val thumbnails = uiState.thumbnails
    // LazyRow keys are the paths and must be unique, so duplicates are dropped here. Indexes below
    // count positions in this deduplicated list, not in the original list.
    val distinctThumbnails = remember(thumbnails) { thumbnails.distinct() }

    // snapshotFlow emits only when the flag changes, so onThumbnailScroll fires once each time a
    // scroll starts, not on every frame.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }
            .filter { it }
            .collect { onThumbnailScroll() }
    }


    // Entry is a little slower and starts a quarter of the height lower. Exit is quicker and moves
    // a fifth of the height.
    val enter = fadeIn(animationSpec = tween(durationMillis = 140)) +
            slideInVertically(
                animationSpec = tween(durationMillis = 140),
                initialOffsetY = { it / 4 }
            )

    val exit = fadeOut(animationSpec = tween(durationMillis = 90)) +
            slideOutVertically(
                animationSpec = tween(durationMillis = 90),
                targetOffsetY = { it / 5 }
            )

    AnimatedVisibility(
        modifier = modifier
            .fillMaxWidth(),
        visible = showUI, enter = enter, exit = exit
    ) {

        BoxWithConstraints(
            Modifier
                .fillMaxWidth()
        ) {

            // True when all thumbnails fit in the available width without scrolling
            val needsSpread = (THUMBNAIL_SLOT_WIDTH * distinctThumbnails.size +
                    ILovePDFSpacing.current._4xs * (distinctThumbnails.size - 1).coerceAtLeast(0)) <= maxWidth

            // Reruns when the page, item count, visibility or fit changes. Auto-centring is
            // skipped when the strip is hidden, empty or fully fits. For example, 4 thumbnails
            // with a spacing of s fit when 4 × 51dp + 3s ≤ maxWidth.
            LaunchedEffect(currentPage, distinctThumbnails.size, showUI, needsSpread) {
                if (!showUI) return@LaunchedEffect
                if (distinctThumbnails.isEmpty()) return@LaunchedEffect
                if (needsSpread) return@LaunchedEffect

                // Guards against a page number past the deduplicated list, so page 7 with 5
                // thumbnails gives index 4. The isEmpty check above keeps lastIndex from being -1.
                val index = currentPage.coerceIn(0, distinctThumbnails.lastIndex)
                scrollToItemCenteredWhenReady(listState, index)
            }

            LazyRow(
                modifier = Modifier
                    .fillMaxWidth(),
                state = listState,
                reverseLayout = false,
                horizontalArrangement = if (!needsSpread) {
                    // When all slots fit, the second branch centres them as a group, and user
                    // scrolling is turned off.
                    Arrangement.spacedBy(ILovePDFSpacing.current._4xs)
                } else {
                    Arrangement.spacedBy(ILovePDFSpacing.current._4xs, Alignment.CenterHorizontally)
                },
                verticalAlignment = Alignment.CenterVertically,
                userScrollEnabled = !needsSpread
            ) {
                itemsIndexed(
                    items = distinctThumbnails,
                    key = { index, path -> path }
                ) { index, thumbnail ->
                    Box(
                        modifier = Modifier
                            .width(THUMBNAIL_SLOT_WIDTH)
                            .animateItem(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Selection matches by position, so it follows the deduplicated order.
                        ThumbnailItem(
                            imagePath = thumbnail,
                            isSelected = uiState.selectedIndex == index,
                            isLoadedInViewer = thumbnail in loadedImages,
                            onClick = { onThumbnailClick(index) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Offsets and sizes are read from layoutInfo, which holds only items that are laid out. Those
 * values are in pixels.
 */
private suspend fun scrollToItemCenteredWhenReady(
    listState: LazyListState,
    index: Int
) {
    if (index < 0) return

    // Reads a fresh layout snapshot on each call, so the wait below sees the item once it is
    // placed.
    fun findItem(): LazyListItemInfo? =
        listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }

    // 1) Try immediately
    val visible = findItem() ?: run {
        // 2) If not visible, scroll to it
        listState.scrollToItem(index)

        // 3) Wait until it is actually laid out so we can read offset+size
        snapshotFlow { findItem() }
            .filterNotNull()
            .first()
    }

    val viewportWidth = listState.layoutInfo.viewportSize.width
    val viewportCenter = viewportWidth / 2

    // For example, in a 400px viewport the centre is 200. An item at offset 300 and 50 wide has
    // its centre at 325, so delta is 125 and the list animates forward by 125px.
    val itemCenter = visible.offset + (visible.size / 2)
    val delta = itemCenter - viewportCenter

    if (delta != 0) {
        listState.animateScrollBy(delta.toFloat())
    }
}
