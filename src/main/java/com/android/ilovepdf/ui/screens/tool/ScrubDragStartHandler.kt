/*
 * Resets scrub state when a drag begins: it cancels running scroll and preview jobs, clears the
 * snap flag, seeds drag progress from the pager's progress and marks dragging. All state lives in
 * holders passed in by the caller, so these writes are seen wherever the same holders are read.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.math.roundToInt

internal class ScrubDragStartHandler(
    private val pagerProgress: Float,
    private val lastPage: Int,
    private val accumulatedDragDelta: FloatArray,
    private val scrubJob: MutableState<Job?>,
    private val previewRequestJob: MutableState<Job?>,
    private val isSnappingToScrubPage: MutableState<Boolean>,
    private val dragProgress: MutableFloatState,
    private val pagerPosition: State<Float>,
    private val draggedPageIndex: MutableIntState,
    private val isDragging: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: CoroutineScope, offset: Offset) {
        scrubJob.value?.cancel()
        previewRequestJob.value?.cancel()
        isSnappingToScrubPage.value = false
        dragProgress.floatValue = pagerProgress
        // Rounds the pager position to the nearest page and clamps it, e.g. 2.6 with lastPage 2
        // gives 2, and a negative position gives 0.
        draggedPageIndex.intValue = pagerPosition.value
            .roundToInt()
            .coerceIn(0, lastPage)
        // Only slot 0 is reset, so accumulation for this drag starts from zero.
        accumulatedDragDelta[0] = 0f
        isDragging.value = true
    }
}
