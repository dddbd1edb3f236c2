package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

// Body of the page scrubber: the progress track, the draggable handle and,
// while scrubbing, a popup previewing the page under the handle.
@Composable
private fun BoxWithConstraintsScope.CropPdfPageScrubberContent(
    handleWidth: Dp,
    density: Density,
    progress: Float,
    previewWidth: Dp,
    pageCount: Int,
    enabled: Boolean,
    reverseDirection: Boolean,
    pagerState: PagerState,
    scrollJob: MutableState<Job?>,
    onScrollToPage: (Int) -> Unit,
    scope: CoroutineScope,
    isDragging: MutableState<Boolean>,
    pageStops: FloatArray,
    snapThreshold: Float,
    dragProgress: MutableFloatState,
    scrubbedPageIndex: MutableIntState,
    haptics: HapticFeedback,
    handleHeight: Dp,
    initialProgress: Float,
    pagerProgress: State<Float>,
    pages: List<CropPdfViewModel.Page>,
    previewHeight: Dp,
    isTapScrubbing: MutableState<Boolean>,
    showPreview: MutableState<Boolean>,
    onPageSelected: (Int) -> Unit,
    config: CropConfig,
    rotationDegrees: Int,
) {
    // The handle's left edge moves from 0 to trackWidth, so the handle never passes the right
    // edge; the track is clamped to 0 when the handle is wider than the box. With maxWidth 300dp
    // and handleWidth 40dp the track is 260dp, and progress 0.5 puts the handle at 130dp.
    val trackWidth = (maxWidth - handleWidth).coerceAtLeast(0.dp)
    val trackWidthPx = with(density) { trackWidth.toPx() }
    val handleOffset = trackWidth * progress
    val handleOffsetPx = with(density) { handleOffset.roundToPx() }
    // The preview is centred over the handle but kept inside the scrubber's width.
    val previewOffsetX = (handleOffset + (handleWidth - previewWidth) / 2f)
        .coerceIn(0.dp, (maxWidth - previewWidth).coerceAtLeast(0.dp))
    // Places the preview above the handle, 8dp apart.
    val previewOffsetY = with(density) {
        -previewHeight.toPx() + ((32.dp - handleHeight) / 2f).toPx() - 8.dp.toPx()
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = handleWidth / 2f)
            .height(ILovePDFSpacing.current.xl)
            .align(Alignment.CenterStart)
            .pointerInput(enabled, reverseDirection, pageCount, pagerState) {
                // With no pages, pageCount - 1 would be -1 and give a negative target, so taps are
                // ignored.
                if (!enabled || pageCount <= 0) return@pointerInput
                detectTapGestures { offset ->
                    val fraction = (offset.x / size.width.coerceAtLeast(1)).coerceIn(0f, 1f)
                    // The tap fraction maps onto page indices 0..pageCount-1. With 5 pages, a tap
                    // at 0.6 gives 0.6 * 4 = 2.4, so page 2; reversed, 0.4 * 4 = 1.6 also rounds
                    // to page 2.
                    val target = ((if (reverseDirection) 1f - fraction else fraction) * (pageCount - 1)).roundToInt()
                    // Only one scroll runs at a time; a new tap or drag cancels the previous one.
                    scrollJob.value?.cancel()
                    isTapScrubbing.value = true
                    scrollJob.value = scope.launch {
                        // If this job is cancelled, the lines after the scroll never run, so the
                        // flags stay set until the next gesture or job resets them.
                        isDragging.value = true
                        pagerState.animateScrollToPage(target)
                        onScrollToPage(target)
                        isDragging.value = false
                        isTapScrubbing.value = false
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ILovePDFSpacing.current._3xs)
                .clip(CircleShape)
                .background(ILovePDFColors.current.border.default),
        ) {
            // The filled part covers the progress fraction of the track width.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress)
                    .fillMaxHeight()
                    .background(ILovePDFColors.current.border.default),
            )
        }
    }
    // Receives the raw pixel delta along with the track width in pixels, so the drag can be turned
    // into progress along the same track the handle uses.
    val draggableState = rememberDraggableState { delta ->
        onScrubberHandleDrag(
            trackWidthPx,
            pageCount,
            pageStops,
            snapThreshold,
            haptics,
            dragProgress,
            scrubbedPageIndex,
            onScrollToPage,
            scope,
            scrollJob,
            delta,
        )
    }
    // On drag start, progress is taken from the pager when there are several pages, and the
    // scrubbed index is the nearest page stop. An empty pageStops gives index 0.
    Box(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .offset { IntOffset(handleOffsetPx, 0) }
            .size(handleWidth, handleHeight)
            .shadow(8.dp, CircleShape)
            .clip(CircleShape)
            .background(ILovePDFColors.current.surface.primary)
            .border(1.dp, ILovePDFColors.current.border.default, RoundedCornerShape(12.dp))
            .draggable(
                state = draggableState,
                orientation = Orientation.Horizontal,
                enabled = enabled && pageCount > 0,
                onDragStarted = {
                    scrollJob.value?.cancel()
                    isDragging.value = true
                    isTapScrubbing.value = false
                    dragProgress.floatValue = if (pageCount > 1) pagerProgress.value else initialProgress
                    scrubbedPageIndex.intValue =
                        (pageStops.indices.minByOrNull { abs(pageStops[it] - dragProgress.floatValue) } ?: 0)
                            .coerceIn(0, (pageCount - 1).coerceAtLeast(0))
                    showPreview.value = true
                },
                onDragStopped = {
                    val target =
                        (pageStops.indices.minByOrNull { abs(pageStops[it] - dragProgress.floatValue) } ?: 0)
                            .coerceIn(0, (pageCount - 1).coerceAtLeast(0))
                    scrubbedPageIndex.intValue = target
                    dragProgress.floatValue = pageStops.getOrElse(target) { dragProgress.floatValue }
                    showPreview.value = false
                    isTapScrubbing.value = false
                    scrollJob.value?.cancel()
                    scrollJob.value = scope.launch {
                        // On drag stop, the handle snaps to the nearest stop and the pager jumps
                        // there without animating. isDragging stays true until the pager has
                        // reached that page.
                        pagerState.scrollToPage(target)
                        onScrollToPage(target)
                        isDragging.value = false
                    }
                },
                reverseDirection = reverseDirection,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Three vertical bars drawn as the handle's grip.
        Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
            repeat(3) {
                Box(
                    modifier = Modifier
                        .size(ILovePDFSpacing.current._4xs, 10.dp)
                        .clip(RoundedCornerShape(ILovePDFRadius.current.xs))
                        .background(ILovePDFColors.current.icon.secondary),
                )
            }
        }
    }

    // The preview shows only while a drag is in progress; taps never show it.
    if (showPreview.value) {
        val focusedPage = pages.getOrNull(scrubbedPageIndex.intValue)
        if (focusedPage != null) {
            val previewPadding = 2.dp
            val pagePreviewWidth = (previewWidth - previewPadding * 2f).value
            val pagePreviewHeight = (previewHeight - previewPadding * 2f).value
            // imageHeight is floored at 1, so a page with zero height cannot divide by zero.
            val focusedPageRatio = focusedPage.imageWidth.toFloat() / focusedPage.imageHeight.coerceAtLeast(1)
            // The page is fitted inside the padded preview box, keeping its aspect ratio. In a
            // 100x140dp preview the inner box is 96x136 (ratio 0.706); a 600x800 page (0.75) is
            // wider, so it gets 96x128.
            val (fittedWidth, fittedHeight) = if (focusedPageRatio >= pagePreviewWidth / pagePreviewHeight) {
                pagePreviewWidth to pagePreviewWidth / focusedPageRatio
            } else {
                focusedPageRatio * pagePreviewHeight to pagePreviewHeight
            }
            // previewOffsetY is already in pixels and only needs rounding; X is still in dp and is
            // converted here.
            val popupOffset = IntOffset(
                with(density) { previewOffsetX.roundToPx() },
                previewOffsetY.roundToInt(),
            )
            // Not focusable, so the popup does not take focus while the handle is dragged. Dismiss
            // does nothing because showPreview alone decides visibility.
            Popup(
                alignment = Alignment.TopStart,
                offset = popupOffset,
                onDismissRequest = {},
                properties = PopupProperties(focusable = false),
            ) {
                Box(
                    modifier = Modifier.size(previewWidth, previewHeight).padding(previewPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    Card(
                        modifier = Modifier.size(fittedWidth.dp, fittedHeight.dp),
                        shape = RoundedCornerShape(ILovePDFRadius.current.s),
                        border = BorderStroke(1.5.dp, ILovePDFColors.current.surface.primary),
                        colors = CardDefaults.cardColors(containerColor = ILovePDFColors.current.surface.primary),
                        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                    ) {
                        CropPdfPageScrubberPreviewContent(
                            focusedPage,
                            onPageSelected,
                            config,
                            rotationDegrees,
                            scrubbedPageIndex,
                        )
                    }
                }
            }
        }
    }
}
