/*
 * Reports a page's crop frame as settled to the view model after a short suspend, skipping empty
 * rectangles; the transform half of the input is not read.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.ui.geometry.Rect
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropImageTransform
import kotlinx.coroutines.delay

internal class CropFrameSettleHandler(
    private val viewModel: CropPdfViewModel,
    private val page: CropPdfViewModel.Page,
) {
    suspend operator fun invoke(input: Pair<Rect, CropImageTransform>) {
        val rect = input.first
        // Zero-size or inverted rects, e.g. right == left, return before the delay.
        if (
            rect.right - rect.left <= 0f ||
            rect.bottom - rect.top <= 0f
        ) {
            return
        }
        // Short pause before reporting the settled frame.
        delay(180L)
        // Cancelling the caller during the delay skips this call.
        viewModel.onPageCropFrameSettled(page.index)
    }
}
