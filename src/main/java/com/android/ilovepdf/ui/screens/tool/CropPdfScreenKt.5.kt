package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropFrameSpec
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.toCropImageUri
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.CropperCallbacks
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine.ImageCropperFromUri
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collectLatest

@Composable
private fun CropPdfPage(
    page: CropPdfViewModel.Page,
    currentPageIndex: Int,
    cropOptions: CropConfig,
    applyCropToAllPages: Boolean,
    valueIndicator: String?,
    viewModel: CropPdfViewModel,
) {
    val accent = ILovePDFColors.current.surface.primary
    val isPreview = LocalInspectionMode.current
    if (isPreview) {
        CropPdfPageInspectionPreview(
            page = page,
            cropOptions = cropOptions,
        )
        return
    }

    // Restarts for a new page, a newly rendered image or a new crop session. While the path is
    // blank it only asks for a render and exits, and the render's new path relaunches it.
    LaunchedEffect(page.index, page.imagePath, page.cropState.sessionRevision) {
        if (page.imagePath.isBlank()) {
            viewModel.ensurePageRendered(page.index)
            return@LaunchedEffect
        }
        viewModel.onPageImageSessionStarted(page.index)
        // Wait until the cropper has laid out the image and its frame before restoring the saved crop.
        snapshotFlow {
            page.cropState.imageBoundsRect to page.cropState.cropFrameRect
        }.first { (imageBounds, cropFrame) -> imageBounds != null && cropFrame != null }
        viewModel.restorePageCrop(page.index)
    }

    // Keyed on the cropState object so a replaced state gets a fresh collector. snapshotFlow emits
    // the current revision first, so one commit also runs at start.
    LaunchedEffect(page.index, page.cropState) {
        snapshotFlow { page.cropState.frameGestureRevision }
            .distinctUntilChanged()
            .collect {
                viewModel.commitCropFromState(page.index)
            }
    }

    // Pages other than the current one, or any page when the crop applies to only one, skip this
    // effect entirely.
    LaunchedEffect(page.index, currentPageIndex, page.selectedAspectRatio, applyCropToAllPages) {
        // Only the visible page propagates its crop when the crop applies to every page.
        if (!applyCropToAllPages || page.index != currentPageIndex) return@LaunchedEffect
        snapshotFlow {
            page.cropState.cropFrameRect to page.cropState.imageTransform
        }
            .distinctUntilChanged()
            .collectLatest {
                viewModel.applyCropToAllPages(page.index)
            }
    }

    // Commits the last frame when the page leaves composition, so a crop is not lost if no further
    // gesture revision arrives.
    DisposableEffect(page.index, viewModel) {
        onDispose {
            viewModel.commitCropFromState(page.index)
        }
    }

    // The width-to-height ratio is passed inverted, e.g. 4:3 gives 1.333 and becomes 0.75. A null
    // ratio leaves frameSpec null.
    val pageCropOptions = remember(page.selectedAspectRatio, cropOptions, page.imageWidth, page.imageHeight) {
        cropOptions.copy(
            accentColor = accent,
            frameSpec = page.selectedAspectRatio.widthToHeightRatio?.let { ratio ->
                CropFrameSpec(1f / ratio)
            },
        )
    }
    val callbacks = remember(page.index, viewModel) {
        CropperCallbacks(
            onCropChanged = { },
            onValueIndicatorChanged = viewModel::onValueIndicatorChanged,
            onPreviewError = viewModel::onPreviewError,
            onLoadError = viewModel::onPreviewError,
        )
    }
    // Remembered so the pointerInput key stays equal across recompositions and the tap detector is
    // not restarted.
    val onReset: () -> Unit = remember(viewModel) { { viewModel.onReset() } }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clipToBounds()
            .background(ILovePDFColors.current.surface.secondary)
            .pointerInput(page.index, onReset) {
                detectTapGestures(
                    onDoubleTap = { onReset() },
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        if (page.imagePath.isBlank()) {
            CircularProgressIndicator()
        } else {
            val imagePath = page.imagePath
            // Rebuilt only when the path changes, not on every recomposition.
            val imageUri = remember(imagePath) { toCropImageUri(page.imagePath) }
            ImageCropperFromUri(
                uri = imageUri,
                cropState = page.cropState,
                callbacks = callbacks,
                modifier = Modifier.fillMaxSize(),
                config = pageCropOptions,
            )
        }
        if (valueIndicator != null) {
            Surface(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 16.dp),
                shape = RoundedCornerShape(50),
                color = Color.Black.copy(alpha = 0.58f),
                contentColor = Color.White,
            ) {
                Text(
                    text = valueIndicator,
                    modifier = Modifier.padding(horizontal = ILovePDFSpacing.current.xs, vertical = 6.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

    }
}

@Composable
private fun CropPdfPageInspectionPreview(
    page: CropPdfViewModel.Page,
    cropOptions: CropConfig,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.secondary),
        contentAlignment = Alignment.Center,
    ) {
    }
}
