package com.android.ilovepdf.ui.screens.tool

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain.CropConfig

// Lays out the page pager for the crop tool, with the apply-to-all card and the page scrubber
// below it, and a toolbar slot above.
@Composable
private fun CropPdfPagesViewport(
    state: PagerState,
    pages: List<CropPdfViewModel.Page>,
    currentPageIndex: Int,
    isProcessing: Boolean,
    cropOptions: CropConfig,
    applyCropToAllPages: Boolean,
    valueIndicator: String,
    viewModel: CropPdfViewModel,
    modifier: Modifier = Modifier,
    toolbarContent: @Composable () -> Unit = {},
) {
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(ILovePDFColors.current.surface.secondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        toolbarContent()

        // Remembered per pages list so the pager gets the same key function on each recomposition.
        // Keys come from each page's own index, not its pager position, so these values must be
        // unique.
        val pagerKey = remember(pages) { { index: Int -> pages[index].index } }
        // Takes all height left over by the toolbar, card and scrubber. Swiping is off while
        // isProcessing is true.
        HorizontalPager(
            state = state,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(ILovePDFColors.current.surface.tertiary),
            userScrollEnabled = !isProcessing,
            key = pagerKey,
        ) { page ->
            CropPdfPage(
                pages[page],
                currentPageIndex,
                cropOptions,
                applyCropToAllPages,
                valueIndicator,
                viewModel,
            )
        }

        // With one page, or none, only the toolbar and pager are shown.
        if (pages.size > 1) {
            // Remembered per viewModel so each recomposition passes the same callback object
            // instead of a new bound reference.
            val onApplyAllPagesChanged = remember(viewModel) { viewModel::onApplyCropToAllPagesChanged }
            CropPdfApplyAllPagesCard(
                applyCropToAllPages,
                !isProcessing,
                onApplyAllPagesChanged,
                Modifier.padding(
                    horizontal = ILovePDFSpacing.current.md,
                    vertical = ILovePDFSpacing.current.xs,
                ),
            )

            // Same as above, for both scrubber callbacks.
            val getPageCropBox = remember(viewModel) { viewModel::getPageCropBox }
            val ensureScrubPageRendered = remember(viewModel) { viewModel::ensureScrubPageRendered }
            CropPdfPageScrubber(
                state,
                pages,
                cropOptions,
                getPageCropBox,
                !isProcessing,
                ensureScrubPageRendered,
                Modifier.padding(vertical = 8.dp),
            )
        }
    }
}
