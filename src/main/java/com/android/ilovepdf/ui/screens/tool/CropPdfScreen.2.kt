package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.AdaptiveTwoPaneDefaults
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.AdaptiveTwoPaneScaffold

// Content of the crop screen: lays out either the empty-pages state or the
// pages viewport with its controls, in a single or two-pane arrangement.
@Composable
@Suppress("FunctionNaming")
internal fun CropPdfScreenContent(
    isExpanded: Boolean,
    viewState: State<CropPdfViewModel.ViewState>,
    viewModel: CropPdfViewModel,
    exportViewModel: ToolExportViewModel,
    context: Context,
    onBackClick: () -> Unit,
    titleState: MutableState<String>,
    flagState: MutableState<Boolean>,
    pagerState: PagerState,
    ratiosEnabled: Boolean,
    paddingValues: PaddingValues,
) {
    // The expanded layout frames its panes with the tertiary surface; the compact layout uses
    // secondary throughout.
    val surfaceColor =
        if (isExpanded) {
            ILovePDFColors.current.surface.tertiary
        } else {
            ILovePDFColors.current.surface.secondary
        }
    // Only the top and bottom insets from paddingValues are applied; start and end padding are
    // dropped.
    val contentModifier =
        Modifier
            .fillMaxSize()
            .background(surfaceColor)
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding(),
            )

    // With no pages there is nothing to crop, so only a loading indicator or a blank area is shown
    // instead of the viewport and controls.
    if (cropPdfViewState(viewState).pages.isEmpty()) {
        val emptyStateContent =
            @Composable {
                // The spinner appears only while loading; once loading ends with still no pages,
                // the area stays blank.
                if (cropPdfViewState(viewState).isLoading) {
                    CircularProgressIndicator()
                }
            }
        if (isExpanded) {
            Column(
                modifier = contentModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The expanded layout keeps the toolbar even with no pages. isAtHome is true only
                // when the flag reads exactly false.
                CropPdfToolbar(
                    state = cropPdfViewState(viewState),
                    viewModel = viewModel,
                    exportViewModel = exportViewModel,
                    context = context,
                    title = toolbarTitle(titleState),
                    isAtHome = toolbarFlag(flagState) == false,
                    onMenuClick = onBackClick,
                )
                // weight(1f) gives this box all height left under the toolbar. It repaints with
                // the secondary surface so the empty area matches the compact layout, not the
                // tertiary frame.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(ILovePDFColors.current.surface.secondary),
                    contentAlignment = Alignment.Center,
                ) {
                    emptyStateContent()
                }
            }
        } else {
            Box(
                modifier = contentModifier,
                contentAlignment = Alignment.Center,
            ) {
                emptyStateContent()
            }
        }
    } else {
        if (isExpanded) {
            AdaptiveTwoPaneScaffold(
                modifier = contentModifier,
                initialSidePaneWidth = AdaptiveTwoPaneDefaults.initialSidePaneWidth,
                mainPane = {
                    cropPdfScreenMainPane(
                        pagerState,
                        viewModel,
                        viewState,
                        exportViewModel,
                        context,
                        onBackClick,
                        titleState,
                        flagState,
                    )
                },
                sidePane = {
                    cropPdfScreenSidePane(ratiosEnabled, viewModel, viewState)
                },
            )
        } else {
            Column(
                modifier = contentModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The viewport is treated as busy while either processing or exporting is in
                // progress.
                CropPdfPagesViewport(
                    pagerState = pagerState,
                    pages = cropPdfViewState(viewState).pages,
                    currentPage = cropPdfViewState(viewState).currentPage,
                    isBusy = cropPdfViewState(viewState).isProcessing || cropPdfViewState(viewState).isExporting,
                    cropOptions = cropPdfViewState(viewState).cropOptions,
                    applyCropToAllPages = cropPdfViewState(viewState).applyCropToAllPages,
                    valueIndicator = cropPdfViewState(viewState).valueIndicator,
                    viewModel = viewModel,
                    modifier = Modifier.weight(1f),
                )
                Spacer(modifier = Modifier.size(ILovePDFSpacing.current.sm))
                // When ratios are disabled, an empty enabled set is passed so no ratio can be
                // chosen. The callbacks are remembered so recomposition reuses the same lambdas;
                // onRatioChanged is rebuilt when ratiosEnabled, viewModel or viewState changes.
                CropPdfControls(
                    availableRatios = cropPdfViewState(viewState).availableRatios,
                    enabledRatios = if (ratiosEnabled) cropPdfViewState(viewState).enabledRatios else emptySet(),
                    selectedRatio = cropPdfViewState(viewState).selectedAspectRatio,
                    onRatioChanged =
                        remember(ratiosEnabled, viewModel, viewState) {
                            { ratio -> cropPdfScreenRatioChanged(ratiosEnabled, viewModel, viewState, ratio) }
                        },
                    bottomOptions = cropPdfViewState(viewState).bottomOptions,
                    onRestoreAllPages = remember(viewModel) { viewModel::onRestoreAllPages },
                    onApplyToAllPagesChange = remember(viewModel) { viewModel::onApplyToAllPagesChange },
                    layoutStyle = CropPdfControlsLayoutStyle.BottomPane,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
