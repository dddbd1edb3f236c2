/*
 * Ends a scrubber drag by picking the page nearest the release point, asking for its preview and
 * snapping the pager to it. The drag fraction is turned into a whole page index, and the stored
 * progress and index are set to that page so the thumb lines up with a real page. A new snap
 * coroutine then replaces any running one. The snapping flag is raised before that coroutine
 * starts and is lowered by cropPdfPageScrubberSnap once the pager animation completes.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

internal class CropPdfPageScrubberDragEnd(
    private val accumulatedDragDelta: FloatArray,
    private val lastPage: Int,
    private val scope: CoroutineScope,
    private val dragProgress: MutableFloatState,
    private val onPageRequested: (Int) -> Unit,
    private val previewRequestJob: MutableState<Job?>,
    private val draggedPageIndex: MutableIntState,
    private val scrubJob: MutableState<Job?>,
    private val isDragging: MutableState<Boolean>,
    private val isSnappingToScrubPage: MutableState<Boolean>,
    private val pagerState: PagerState,
) : suspend (CoroutineScope, Float) -> Unit {
    override suspend fun invoke(dragScope: CoroutineScope, velocity: Float) {
        // Slot 0 holds the running drag delta, so it is cleared here and the next drag starts from
        // zero.
        accumulatedDragDelta[0] = 0f
        // Page nearest to where the drag ended
        val targetPage = (dragProgress.floatValue * lastPage)
            .roundToInt()
            .coerceIn(0, lastPage)
        // The preview is requested for the rounded page, not for the raw fraction. For example,
        // progress 0.62 with lastPage 4 gives 2.48, which rounds to page 2.
        requestPreviewPage(
            onPageRequested,
            scope,
            previewRequestJob,
            targetPage,
            true,
        )
        // This snaps the progress onto the page: in the example above, page 2 of 4 becomes 0.5.
        // With lastPage 0 it becomes 0 instead of dividing by zero.
        dragProgress.floatValue = if (lastPage > 0) targetPage.toFloat() / lastPage.toFloat() else 0f
        draggedPageIndex.intValue = targetPage
        // Cancelling the previous snap stops two animateScrollToPage calls from fighting over the
        // pager.
        scrubJob.value?.cancel()
        isDragging.value = false
        // The flag is set before the launch, so it is already true while the animation runs.
        isSnappingToScrubPage.value = true
        scrubJob.value = scope.launch {
            cropPdfPageScrubberSnap(pagerState, targetPage, isSnappingToScrubPage)
        }
    }
}

// Animates the pager onto the released page, then clears the snapping flag.
internal suspend fun cropPdfPageScrubberSnap(
    pagerState: PagerState,
    targetPage: Int,
    isSnappingToScrubPage: MutableState<Boolean>,
) {
    pagerState.animateScrollToPage(targetPage)
    isSnappingToScrubPage.value = false
}
