package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.crop.CropPdfCoordinateMapper
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

// Page image with the area outside the crop box masked and the crop box framed.
@Composable
private fun CropPdfThumbnail(
    page: CropPdfViewModel.Page,
    cropBox: CropPdfPageBox,
    cropOptions: CropConfig,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    val cropRect = thumbnailCropRect(page, cropBox)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        AsyncImage(
            model = File(page.imagePath),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        // If the box can't be mapped, the page is shown with no mask or frame.
        if (cropRect != null) {
            Canvas(Modifier.fillMaxSize()) {
                val l = cropRect.left * size.width
                val t = cropRect.top * size.height
                val r = cropRect.right * size.width
                val b = cropRect.bottom * size.height
                val maskColor = cropOptions.maskColor
                // The top and bottom strips span the full width. The side strips only cover the
                // band between t and b, so no area is painted twice.
                drawRect(maskColor, topLeft = Offset.Zero, size = androidx.compose.ui.geometry.Size(size.width, t))
                drawRect(maskColor, topLeft = Offset(0f, b), size = androidx.compose.ui.geometry.Size(size.width, size.height - b))
                drawRect(maskColor, topLeft = Offset(0f, t), size = androidx.compose.ui.geometry.Size(l, b - t))
                drawRect(maskColor, topLeft = Offset(r, t), size = androidx.compose.ui.geometry.Size(size.width - r, b - t))
                // The frame is at least one pixel wide, so it stays visible at small widths.
                drawRect(
                    color = cropOptions.frameColor.copy(alpha = cropOptions.frameAlpha),
                    topLeft = Offset(l, t),
                    size = androidx.compose.ui.geometry.Size(r - l, b - t),
                    style = Stroke(width = cropOptions.frameWidth.toPx().coerceAtLeast(1f)),
                )
            }
        }
    }
}

// Crop box as fractions of the displayed page, with the vertical axis flipped to top-down.
private fun thumbnailCropRect(page: CropPdfViewModel.Page, cropBox: CropPdfPageBox): Rect? {
    val display = CropPdfCoordinateMapper.toDisplayedNormalizedBox(
        cropBox,
        page.mediaBox,
        page.rotation,
    ) ?: return null
    // The mapper's box has the vertical axis pointing up, while Compose's points down, so each
    // edge is flipped. For example, top 0.9 and bottom 0.2 become a top of 0.1 and a bottom of
    // 0.8.
    return Rect(display.left, 1f - display.top, display.right, 1f - display.bottom)
}

// Collects drag until it passes the threshold, then moves the scrubber and requests the page under it.
private fun cropPdfPageScrubberDragStep(
    trackWidthPx: Float,
    lastPageIndex: Int,
    pendingDragX: FloatArray,
    thresholdPx: Float,
    haptic: HapticFeedback,
    pageScrubberX: MutableFloatState,
    pageScrubberPageIndex: MutableIntState,
    onRequestPreviewPage: (Int) -> Unit,
    scope: CoroutineScope,
    requestedPreviewPageIndex: MutableState<Int?>,
    dragAmount: Float,
) {
    // With no track width or only one page, there is nothing to scrub. This also avoids dividing
    // by zero below.
    if (trackWidthPx <= 0f || lastPageIndex <= 0) return
    // The one-element array keeps the remainder between calls, so small drags add up until they
    // pass the threshold.
    pendingDragX[0] += dragAmount
    if (kotlin.math.abs(pendingDragX[0]) < thresholdPx) {
        return
    }
    val applyDx = pendingDragX[0]
    // The drag is cleared once it is applied, so the same distance never moves the scrubber twice.
    pendingDragX[0] = 0f
    setCropPdfPageScrubberFraction(pageScrubberX,(cropPdfPageScrubberFraction(pageScrubberX) + (applyDx / trackWidthPx)).coerceIn(0f, 1f))
    // For example, fraction 0.42 with lastPageIndex 9 gives 3.78, which rounds to page index 4.
    val nextIndex = (cropPdfPageScrubberFraction(pageScrubberX) * lastPageIndex).roundToInt().coerceIn(0, lastPageIndex)
    // The preview request and haptic tick fire only when the page actually changes.
    if (nextIndex != cropPdfPageScrubberPageIndex(pageScrubberPageIndex)) {
        setCropPdfPageScrubberPageIndex(pageScrubberPageIndex, nextIndex)
        requestPreviewPage(onRequestPreviewPage, scope, requestedPreviewPageIndex, nextIndex)
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
}

@Composable
private fun ColumnScope.cropPdfPageScrubberPageContent(
    previewPage: CropPdfViewModel.Page,
    cropBoxForPage: (Int) -> CropPdfPageBox?,
    cropConfig: CropConfig,
    pageCount: Int,
    pageScrubberPageIndex: MutableIntState,
) {
    // Nothing is drawn while the page has no image path.
    if (previewPage.imagePath.isBlank()) return
    val previewCropBox = cropBoxForPage(previewPage.index)
    CropPdfThumbnail(
        page = previewPage,
        cropBox = previewCropBox ?: previewPage.initialCropBox,
        cropOptions = cropConfig,
        contentDescription = stringResource(
            R.string.crop_pdf_page_count,
            (cropPdfPageScrubberPageIndex(pageScrubberPageIndex) + 1),
            pageCount,
        ),
        modifier = Modifier.fillMaxSize(),
    )
}
