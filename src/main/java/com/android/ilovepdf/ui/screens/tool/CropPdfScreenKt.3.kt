package com.android.ilovepdf.ui.screens.tool

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Cancels any pending preview request; requests the page at once when immediate, otherwise after a short debounce.
private fun cropPdfPageScrubberRequestPreviewPage(
    onRequestPage: (Int) -> Unit,
    scope: CoroutineScope,
    previewJob: MutableState<Job?>,
    page: Int,
    immediate: Boolean = false
) {
    // Cancel first so a stale delayed request can never fire after a newer page.
    previewJob.value?.cancel()
    if (immediate) {
        previewJob.value = null
        onRequestPage(page)
        return
    }
    previewJob.value =
        scope.launch {
            // Rapid scrubbing cancels this wait, so only a page held for 80 ms is requested.
            delay(CropPageScrubberSelectDebounceMillis)
            onRequestPage(page)
        }
}

private const val CropPageScrubberSelectDebounceMillis = 80L
