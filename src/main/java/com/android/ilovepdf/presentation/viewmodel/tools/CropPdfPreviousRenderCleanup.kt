/*
 * Waits for every earlier preview render job to finish before releasing the old preview session,
 * so no render is left using it.
 */
package com.android.ilovepdf.presentation.viewmodel.tools

import com.android.ilovepdf.presentation.tools.crop.CropPdfPreviewSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

internal suspend fun CropPdfViewModelImpl.releasePreviousRender(
    previousRenderJobs: List<Job>,
    previousSession: CropPdfPreviewSession?,
) {
    previousRenderJobs.joinAll()
    previousSession?.let { cropPdfPreviewRenderer.releaseSession(it) }
}
