package com.android.ilovepdf.ui.screens.tool

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.viewmodel.tools.CropPdfViewModel
import com.android.ilovepdf.presentation.viewmodel.tools.ToolExportViewModel
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFRadius
import com.android.ilovepdf.ui.components.badge.PremiumBadge
import com.android.ilovepdf.ui.jetTheme.AppTypography

/** Page viewport of the main pane, with the crop toolbar as its slot content. */
@Composable
private fun BoxScope.CropPdfPagesPane(
    pagerState: PagerState,
    viewModel: CropPdfViewModel,
    viewState: State<CropPdfViewModel.ViewState>,
    exportViewModel: ToolExportViewModel,
    context: Context,
    closeScreen: () -> Unit,
    documentPassword: MutableState<String>,
    isPremium: MutableState<Boolean?>,
) {
    // Either kind of work marks the viewport busy.
    CropPdfPagesViewport(
        pagerState            = pagerState,
        pages                 = viewState.value.pages,
        currentPage           = viewState.value.currentPage,
        isAnyBusy             = viewState.value.isProcessing || viewState.value.isExporting,
        cropOptions           = viewState.value.cropOptions,
        applyCropToAllPages   = viewState.value.applyCropToAllPages,
        valueIndicator        = viewState.value.valueIndicator,
        viewModel             = viewModel,
        modifier              = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(ILovePDFRadius.current.m))
    ) {
        // isPremium is null until the premium status is known, so the badge shows only for an
        // explicit false and stays hidden while the status is unknown.
        CropPdfToolbar(
            viewState          = viewState.value,
            viewModel          = viewModel,
            exportViewModel    = exportViewModel,
            context            = context,
            documentPassword   = documentPassword.value,
            showPremiumBadge   = isPremium.value == false,
            closeScreen        = closeScreen
        )
    }
}

/**
 * Side-pane crop controls. Aspect ratios are only enabled and pickable while
 * [showControls] is true.
 */
@Composable
private fun ColumnScope.CropPdfControlsPane(
    showControls: Boolean,
    viewModel: CropPdfViewModel,
    viewState: State<CropPdfViewModel.ViewState>,
) {
    // An empty enabled set greys out every ratio while the controls are hidden. The tap handler
    // below checks showControls again, so a tap is ignored even if a ratio still reacts.
    CropPdfControls(
        availableRatios = viewState.value.availableRatios,
        enabledRatios = if (showControls) viewState.value.enabledRatios else emptySet(),
        selectedRatio = viewState.value.selectedAspectRatio,
        onRatioSelected = { ratio ->
            if (showControls) {
                // The current page is read from the state at tap time, not captured when the pane
                // was composed, so the ratio goes to the page now on screen.
                viewModel.onAspectRatioPicked(viewState.value.currentPage, ratio)
            }
        },
        bottomOptions = viewState.value.bottomOptions,
        onBottomOptionSelected = viewModel::onBottomOptionSelected,
        onApplyToAllPagesToggled = viewModel::onApplyCropToAllPagesToggled,
        layoutStyle = CropPdfControlsLayoutStyle.SidePane,
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(ILovePDFRadius.current.m))
    )
}

/** Keeps the first entered password and passes it on to the view model. */
private fun onPasswordsEntered(
    viewModel: CropPdfViewModel,
    documentPassword: MutableState<String>,
    passwords: Map<Int, String>,
) {
    // Only the first value in the map's iteration order is used, and its key is ignored. An empty
    // map leaves the stored password untouched and does not notify the view model.
    passwords.values.firstOrNull()?.let {
        // The password is stored before the view model is told, so the toolbar receives it for
        // export on the next recomposition.
        documentPassword.value = it
        viewModel.onPasswordEntered(it)
    }
}

/** Top bar with the Crop PDF title, a premium badge when [showPremiumBadge] is set,
 *  and the export and share actions, enabled only while there are pages and no
 *  work is running. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CropPdfToolbar(
    viewState: CropPdfViewModel.ViewState,
    viewModel: CropPdfViewModel,
    exportViewModel: ToolExportViewModel,
    context: Context,
    documentPassword: String,
    showPremiumBadge: Boolean,
    closeScreen: () -> Unit,
) {
    // Export and share stay disabled for a document with no pages and while either processing or
    // exporting is running, so a second export cannot start over the first.
    val isExportEnabled = viewState.pages.isNotEmpty() &&
        !viewState.isProcessing &&
        !viewState.isExporting
    val toolbarTitleColor = colorResource(R.color.toolbar_title_color)
    val exportContentDescription = stringResource(R.string.export)
    val shareContentDescription = stringResource(R.string.share)
    TopAppBar(
        title = {
            Row(
                modifier = Modifier.padding(start = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.crop_pdf),
                    color = toolbarTitleColor,
                    style = AppTypography.toolbarText().copy(fontWeight = FontWeight.Medium)
                )
                if (showPremiumBadge) {
                    PremiumBadge()
                }
            }
        },
        navigationIcon = {
            CropPdfToolbarNavigationIcon(viewModel)
        },
        actions = {
            CropPdfToolbarActions(
                shareContentDescription,
                viewModel,
                isExportEnabled,
                exportContentDescription,
                viewState,
                context,
                documentPassword,
                closeScreen,
                exportViewModel
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(R.color.main_toolbar_color)
        )
    )
}
