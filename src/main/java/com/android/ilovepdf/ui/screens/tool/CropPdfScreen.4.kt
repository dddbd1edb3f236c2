package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CropPdfPageScrubber(
    pagerState: PagerState,
    pages: List<CropPdfViewModel.Page>,
    cropOptions: CropConfig,
    cropBoxForPage: (Int) -> CropPdfPageBox,
    isEnabled: Boolean,
    onPageRequested: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val pageCount = pages.size
    // Returning early for an empty list also guards every coerceIn below, which would throw on the
    // negative upper bound that lastPage would otherwise be.
    if (pageCount <= 0) return

    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    var targetPage by remember(pagerState) { mutableStateOf<Int?>(null) }
    // isDragging is true while the finger is on the scrubber; isGestureActive additionally
    // stays true until the pager has settled on the chosen page.
    var isDragging by remember { mutableStateOf(false) }
    var isGestureActive by remember { mutableStateOf(false) }
    var scrubFraction by remember(pageCount) { mutableFloatStateOf(0f) }
    var scrubPageIndex by remember(pageCount) { mutableIntStateOf(0) }
    var lastFeedbackPage by remember(pagerState) { mutableStateOf<Int?>(null) }

    val pagerPositionIndex by remember(pagerState, pageCount) {
        derivedStateOf {
            (pagerState.currentPage + pagerState.currentPageOffsetFraction)
                .coerceIn(0f, (pageCount - 1).toFloat())
        }
    }
    val lastPage = pageCount - 1
    // A single page would divide by zero, so it pins the thumb at the start. With 5 pages and the
    // pager halfway between pages 2 and 3, the position is 2.5 and the fraction is 2.5 / 4 =
    // 0.625.
    val pagerTargetFraction = if (lastPage == 0) 0f else pagerPositionIndex / lastPage
    // Until the pager settles, the thumb keeps showing the scrubbed value. Otherwise it would jump
    // back to the old pager position while scrollToPage runs.
    val scrubberValue = if (isDragging || isGestureActive) scrubFraction else pagerTargetFraction
    val labelPageIndex = (
        if (isDragging || isGestureActive) scrubPageIndex
        else pagerPositionIndex.roundToInt()
    ).coerceIn(0, lastPage)
    val labelPageNumber = labelPageIndex + 1

    val density = LocalDensity.current
    val thumbSize = 36.dp
    val thumbTapRadius = 24.dp
    val labelThumbGapPx = with(density) { 8.dp.toPx() }
    val labelMinWidth = 110.dp
    val labelMaxWidth = 135.dp

    // Holds the pointer position during a drag without triggering recomposition.
    val dragPosition = remember { floatArrayOf(0f) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = ILovePDFSpacing.current.md),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(ILovePDFSpacing.current.xs),
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .height(ILovePDFSpacing.current.xl),
            contentAlignment = Alignment.CenterStart,
        ) {
            val thumbSizePx = with(density) { thumbSize.toPx() }
            // The thumb's width is taken off so the thumb stays inside the bar. For example, 336px
            // minus a 108px thumb leaves 228px. The floor of 1 avoids dividing by zero when the
            // bar is no wider than the thumb.
            val trackLengthPx = (constraints.maxWidth - thumbSizePx).coerceAtLeast(1f)
            // The thumb is placed from the absolute left edge, so RTL flips the fraction here
            // rather than through layout direction.
            val thumbFraction = if (isRtl) 1f - scrubberValue else scrubberValue

            // Converts a touch position to a fraction of the track, mirrored for RTL layouts.
            fun fractionAt(x: Float): Float {
                // Half the thumb width is subtracted so the thumb's centre follows the finger, not
                // its left edge.
                val fraction = ((x - thumbSizePx / 2f) / trackLengthPx).coerceIn(0f, 1f)
                return if (isRtl) 1f - fraction else fraction
            }

            fun scrubTo(fraction: Float) {
                // Rounding picks the nearest page. For example, fraction 0.6 with lastPage 4 gives
                // 2.4, which is page index 2.
                val index = (fraction * lastPage).roundToInt().coerceIn(0, lastPage)
                scrubFraction = fraction
                scrubPageIndex = index
                // Haptics fire once per page boundary crossed, not on every drag event.
                if (lastFeedbackPage != index) {
                    lastFeedbackPage = index
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                }
            }

            fun settleOn(index: Int) {
                targetPage = index
                onPageRequested(index)
                // isGestureActive is cleared only after the scroll completes, which keeps the
                // thumb from flickering back to the old page.
                scope.launch {
                    pagerState.scrollToPage(index)
                    targetPage = null
                    isGestureActive = false
                }
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(ILovePDFSpacing.current._4xs)
                    .background(ILovePDFColors.current.surface.tertiary, CircleShape),
            )

            Box(
                modifier = Modifier
                    .align(AbsoluteAlignment.CenterLeft)
                    .absoluteOffset { IntOffset((thumbFraction * trackLengthPx).roundToInt(), 0) }
                    .size(thumbSize)
                    .background(ILovePDFColors.current.text.primary, CircleShape),
            )

            Box(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInput(isEnabled, lastPage, isRtl, constraints.maxWidth) {
                        // When disabled, no detector is installed, so touches are ignored.
                        if (!isEnabled) return@pointerInput
                        detectTapGestures { offset ->
                            val index = (fractionAt(offset.x) * lastPage).roundToInt().coerceIn(0, lastPage)
                            settleOn(index)
                        }
                    }
                    .pointerInput(isEnabled, lastPage, isRtl, constraints.maxWidth) {
                        if (!isEnabled) return@pointerInput
                        detectHorizontalDragGestures(
                            onDragStart = { offset ->
                                isDragging = true
                                isGestureActive = true
                                dragPosition[0] = offset.x
                                scrubTo(fractionAt(offset.x))
                            },
                            onHorizontalDrag = { change, dragAmount ->
                                change.consume()
                                dragPosition[0] += dragAmount
                                scrubTo(fractionAt(dragPosition[0]))
                            },
                            onDragEnd = {
                                isDragging = false
                                settleOn(scrubPageIndex)
                            },
                            onDragCancel = {
                                isDragging = false
                                isGestureActive = false
                            },
                        )
                    },
            )
        }

        Text(
            modifier = Modifier
                .height(ILovePDFSpacing.current.md)
                .background(ILovePDFColors.current.surface.tertiary, CircleShape)
                .padding(
                    start = ILovePDFSpacing.current._2xs,
                    top = ILovePDFSpacing.current._4xs,
                    end = ILovePDFSpacing.current._2xs,
                    bottom = ILovePDFSpacing.current._4xs,
                ),
            text = stringResource(
                id = R.string.crop_pdf_page_count,
                labelPageNumber,
                pageCount,
            ),
            style = ILovePDFTypography.current.label.medium.regular,
            color = ILovePDFColors.current.text.primary,
        )
    }
}
