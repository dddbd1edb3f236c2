/*
 * Pointer handler that maps a tap on the scrubber track to a page index, mirrored in right-to-left
 * layouts. It requests a preview of that page, cancels any running scrub job and launches an
 * animated scroll to the page in the given scope, storing the new job in the same holder the drag
 * handler cancels.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

internal class ScrubTapHandler(
    private val isEnabled: Boolean,
    private val lastPage: Int,
    private val isRtl: Boolean,
    private val coroutineScope: CoroutineScope,
    private val onPageRequested: (Int) -> Unit,
    private val previewRequestJob: MutableState<Job?>,
    private val scrubJob: MutableState<Job?>,
    private val isSnappingToScrubPage: MutableState<Boolean>,
    private val pagerState: PagerState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { tapOffset ->
            if (!isEnabled || lastPage <= 0 || size.width <= 0) {
                return@detectTapGestures
            }
            // Mirror the tap position in right-to-left layouts.
            val logicalFraction = if (isRtl) {
                1f - tapOffset.x / size.width
            } else {
                tapOffset.x / size.width
            }
            // Example: lastPage 10, width 200, tap at x 47 gives 0.235, times 10 is 2.35, rounding
            // to page 2; in RTL 0.765 gives page 8.
            val pageIndex = (logicalFraction.coerceIn(0f, 1f) * lastPage)
                .roundToInt()
                .coerceIn(0, lastPage)

            requestPreviewPage(onPageRequested, coroutineScope, previewRequestJob, pageIndex, true)
            scrubJob.value?.cancel()
            // cancel() does not wait for the old job, so the flag is cleared here rather than left
            // to that job's cleanup.
            isSnappingToScrubPage.value = false
            scrubJob.value = coroutineScope.launch {
                ScrubScrollToPage(
                    pagerState = pagerState,
                    selectedPage = pageIndex,
                ).scroll()
            }
        }
    }
}
