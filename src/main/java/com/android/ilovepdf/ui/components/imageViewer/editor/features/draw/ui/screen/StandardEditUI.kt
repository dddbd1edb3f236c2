/*
 * Builds the image editor's editing controls in two arrangements: an overlay docked to the bottom
 * of a single-pane screen, and a full-height side pane. Both read one StandardEditUiState and send
 * every user event through the StandardEditActions callbacks. Both also share the same header
 * (save snackbar and compare chip), the same paged editor content and the same bottom bar. The
 * caller owns the PagerState, the options list and the selected option, so the caller decides
 * which page shows and which option is active. Each arrangement reports the pixel height of its
 * bottom area through onBottomBarPositioned, and derives the list of active adjustments from
 * AdjustState before handing it to the adjust page.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.android.ilovepdf.R
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.commons.ShowTopSnackBar
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.EditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.layout.rememberEditAdaptiveUiMode
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.EditorPage
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.Adjustment
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.domain.AdjustmentFilter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui.AdjustmentPage
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.ui.AdjustmentPageLayoutStyle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.ui.FilterSelector
import com.android.ilovepdf.ui.components.imageViewer.editor.features.filters.ui.FilterSelectorLayoutStyle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.more.ui.MoreSelector
import com.android.ilovepdf.ui.components.imageViewer.editor.features.more.ui.MoreSelectorLayoutStyle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.ui.ToolsSelector
import com.android.ilovepdf.ui.components.imageViewer.editor.features.tools.ui.ToolsSelectorLayoutStyle
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.BasicOptions
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.BasicOptionsLayout
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.CompareChipButton
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.EditBottomBar
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.EditOption
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.components.EditOptions

/**
 * Single-pane arrangement: the header sits at the top, a weighted spacer pushes the controls to
 * the bottom edge, and the whole overlay fades with state.isUiVisible. When hidden, everything is
 * still composed and laid out and is only drawn with zero alpha.
 */
@Composable
fun StandardEditUI(
    state: StandardEditUiState,
    actions: StandardEditActions,
    options: SnapshotStateList<EditOption>,
    selectedOption: MutableState<EditOption>,
    pagerState: PagerState
) {
    // The adaptive mode decides the pane style passed to the pager below.
    val adaptiveUiMode = rememberEditAdaptiveUiMode()

    // Fades between fully visible (1) and invisible (0) over 300 ms whenever isUiVisible flips;
    // the alpha is applied to the outer column, so it affects the header too.
    val uiAlpha by animateFloatAsState(
        targetValue = if (state.isUiVisible) 1f else 0f,
        animationSpec = tween(300),
        label = "uiAlpha"
    )

    // Kept across recompositions and rebuilt only when adjustState or adjustmentFilters compare
    // unequal to their previous values.
    val appliedAdjustments = rememberAppliedAdjustments(
        adjustState = state.adjustState,
        adjustmentFilters = state.adjustmentFilters
    )

    // zIndex 10 draws this column above siblings with a lower z in the same parent, such as the
    // image beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(10f)
            .alpha(uiAlpha)
    ) {
        // The compare chip appears only while the selected option's page returns true from
        // supportsCompare. Because selectedOption is snapshot state, changing it recomposes this
        // header.
        StandardEditHeaderArea(
            shouldShowSnack = state.shouldShowSnack,
            showCompareChip = selectedOption.value.id.supportsCompare(),
            onDismissSnack = actions.onDismissSnack,
            onShowOriginalChange = actions.onShowOriginalChange,
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
        )

        // Weight 1 takes all height left over by the header and the bottom column, keeping the
        // controls at the bottom edge.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ILovePDFColors.current.surface.secondary)
                .onGloballyPositioned {
                    // Reports the height of the whole bottom column (divider, spacer, pager,
                    // options row and bar) in pixels as a Float. The callback runs on each global
                    // layout pass, so it can fire repeatedly, for example while the pager animates
                    // its height.
                    actions.onBottomBarPositioned(it.size.height.toFloat())
                }
        ) {
            // The divider uses the same color as the column background.
            HorizontalDivider(
                color = ILovePDFColors.current.surface.secondary
            )

            Spacer(
                modifier = Modifier.height(ILovePDFSpacing.current._2xs)
            )

            // With TwoPane the overlay still uses the compact style; the SidePane style is used
            // only by StandardEditSidePane.
            StandardEditContentPager(
                state = state,
                actions = actions,
                pagerState = pagerState,
                appliedAdjustments = appliedAdjustments,
                paneStyle = when (adaptiveUiMode) {
                    EditAdaptiveUiMode.CompactSinglePane -> StandardEditPaneStyle.CompactSinglePane
                    EditAdaptiveUiMode.LargeSinglePane -> StandardEditPaneStyle.LargeSinglePane
                    EditAdaptiveUiMode.TwoPane -> StandardEditPaneStyle.CompactSinglePane
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            )

            // EditOptions receives the MutableState itself, so a selection made there updates the
            // value read by the header's compare-chip check.
            EditOptions(
                selectedOption = selectedOption,
                options = options
            )

            // Has no modifier of its own; its height is included in the measurement taken on the
            // enclosing column.
            EditBottomBar(
                canRevert = state.canRevert,
                canRedo = state.canRedo,
                onCancel = actions.onNavigateUp,
                onRevert = actions.onRevert,
                onRedo = actions.onRedo,
                onShowHistory = actions.onShowHistory,
                onSaveCopy = actions.onSaveCopy
            )
        }
    }
}


/**
 * Side-pane arrangement: the header, then the options row, then the pager filling the remaining
 * height, then the bottom bar. It has no fade, never shows the compare chip and always uses the
 * SidePane style.
 */
@Composable
fun StandardEditSidePane(
    state: StandardEditUiState,
    actions: StandardEditActions,
    options: SnapshotStateList<EditOption>,
    selectedOption: MutableState<EditOption>,
    pagerState: PagerState,
    modifier: Modifier = Modifier
) {
    // Same derivation as in the single-pane layout, remembered separately for this composable.
    val appliedAdjustments = rememberAppliedAdjustments(
        adjustState = state.adjustState,
        adjustmentFilters = state.adjustmentFilters
    )

    // The background and zIndex here cover the full pane height, not only the bottom controls.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.secondary)
            .zIndex(10f)
    ) {
        // Only the save snackbar can appear in this header, because showCompareChip is fixed to
        // false.
        StandardEditHeaderArea(
            shouldShowSnack = state.shouldShowSnack,
            showCompareChip = false,
            onDismissSnack = actions.onDismissSnack,
            onShowOriginalChange = actions.onShowOriginalChange,
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
        )

        EditOptions(
            modifier = Modifier.fillMaxWidth(),
            selectedOption = selectedOption,
            options = options
        )

        HorizontalDivider(
            color = ILovePDFColors.current.surface.secondary
        )

        Spacer(
            modifier = Modifier.height(ILovePDFSpacing.current._2xs)
        )

        // Weight 1 gives the pager every pixel between the options row above and the bottom bar
        // below; TopCenter pins shorter pages to the top.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            // fillMaxSize lets the pager occupy the whole weighted box rather than wrapping its
            // content height.
            StandardEditContentPager(
                state = state,
                actions = actions,
                pagerState = pagerState,
                appliedAdjustments = appliedAdjustments,
                paneStyle = StandardEditPaneStyle.SidePane,
                modifier = Modifier.fillMaxSize()
            )
        }

        // Unlike the single-pane layout, only the bottom bar's own height is reported here.
        EditBottomBar(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    actions.onBottomBarPositioned(it.size.height.toFloat())
                },
            canRevert = state.canRevert,
            canRedo = state.canRedo,
            onCancel = actions.onNavigateUp,
            onRevert = actions.onRevert,
            onRedo = actions.onRedo,
            onShowHistory = actions.onShowHistory,
            onSaveCopy = actions.onSaveCopy
        )
    }
}

/**
 * Stacks the optional save snackbar above the optional compare row; with both flags false it emits
 * an empty column that takes no height.
 */
@Composable
private fun StandardEditHeaderArea(
    shouldShowSnack: Boolean,
    showCompareChip: Boolean,
    onDismissSnack: () -> Unit,
    onShowOriginalChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        // The snackbar stays composed as long as the caller keeps shouldShowSnack true;
        // onDismissSnack is the path back to the caller.
        if (shouldShowSnack) {
            ShowTopSnackBar(
                name = stringResource(R.string.img_viewer_image_saved_sucess),
                labelAction = stringResource(R.string.accept),
                onActionClick = { },
                onDismiss = onDismissSnack
            )
        }

        if (showCompareChip) {
            // A fixed 48 dp row is reserved only while the chip is shown, so toggling the chip
            // changes the header's height.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
            ) {
                // Press-and-hold: pressing sends true and releasing sends false, so the caller can
                // show the original image only while the chip is held.
                CompareChipButton(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(
                            top = ILovePDFSpacing.current._2xs,
                            end = ILovePDFSpacing.current.lg
                        ),
                    onPressStart = { onShowOriginalChange(true) },
                    onPressEnd = { onShowOriginalChange(false) },
                )
            }
        }
    }
}

/**
 * Renders one pager page per index by mapping the index to EditorPage by ordinal, then picking
 * each page's layout variant from paneStyle.
 */
@Composable
private fun StandardEditContentPager(
    state: StandardEditUiState,
    actions: StandardEditActions,
    pagerState: PagerState,
    appliedAdjustments: List<Pair<AdjustmentFilter, Float>>,
    paneStyle: StandardEditPaneStyle,
    modifier: Modifier = Modifier
) {
    // animateContentSize smooths height changes when pages of different sizes swap in. An index
    // beyond EditorPage.entries, or a page such as DRAW with no branch below, falls to else and
    // renders nothing.
    HorizontalPager(
        state = pagerState,
        modifier = modifier.animateContentSize(),
        verticalAlignment = Alignment.Top
    ) { page ->

        when (EditorPage.entries.getOrNull(page)) {
            EditorPage.BASIC -> {
                // Rotation always passes 90f, so each press turns the image by a quarter turn.
                BasicOptions(
                    layout = when (paneStyle) {
                        StandardEditPaneStyle.CompactSinglePane -> BasicOptionsLayout.HorizontalStrip
                        StandardEditPaneStyle.LargeSinglePane -> BasicOptionsLayout.CenteredStrip
                        StandardEditPaneStyle.SidePane -> BasicOptionsLayout.VerticalList
                    },
                    onFlipHorizontallyPressed = actions.onMirrorHorizontal,
                    onFlipVerticallyPressed = actions.onMirrorVertical,
                    onRotatePressed = { actions.onRotate(90f) },
                    onCropPressed = actions.onNavigateToCrop
                )
            }

            EditorPage.ADJUST -> {
                // Receives both the full filter list and the derived list of nonzero adjustments,
                // along with the currently selected adjustment.
                AdjustmentPage(
                    adjustmentFilters = state.adjustmentFilters,
                    canRevert = state.canRevert,
                    appliedAdjustments = appliedAdjustments,
                    onAdjustmentChange = actions.onAddAdjustment,
                    selectedAdjustment = state.selectedAdjustment,
                    onSelectedAdjustmentChange = actions.onSelectedAdjustmentChange,
                    layoutStyle = when (paneStyle) {
                        StandardEditPaneStyle.CompactSinglePane -> AdjustmentPageLayoutStyle.Default
                        StandardEditPaneStyle.LargeSinglePane -> AdjustmentPageLayoutStyle.CenteredSinglePane
                        StandardEditPaneStyle.SidePane -> AdjustmentPageLayoutStyle.SidePane
                    }
                )
            }

            EditorPage.FILTERS -> {
                // FilterSelector uses the centered grid only in the side pane; both single-pane
                // styles use the horizontal strip.
                FilterSelector(
                    filters = state.filters,
                    selectedFilter = state.selectedFilter,
                    onFilterSelected = actions.onFilterSelected,
                    layoutStyle = when (paneStyle) {
                        StandardEditPaneStyle.SidePane -> FilterSelectorLayoutStyle.CenteredGrid
                        StandardEditPaneStyle.CompactSinglePane -> FilterSelectorLayoutStyle.HorizontalStrip
                        StandardEditPaneStyle.LargeSinglePane -> FilterSelectorLayoutStyle.HorizontalStrip
                    }
                )
            }

            EditorPage.TOOLS -> {
                // The path is a nullable String on the Uri, and toString on a null value produces
                // the text null.
                ToolsSelector(
                    currentPath = state.currentUri.path.toString(),
                    layoutStyle = when (paneStyle) {
                        StandardEditPaneStyle.SidePane -> ToolsSelectorLayoutStyle.VerticalList
                        StandardEditPaneStyle.CompactSinglePane -> ToolsSelectorLayoutStyle.HorizontalStrip
                        StandardEditPaneStyle.LargeSinglePane -> ToolsSelectorLayoutStyle.HorizontalStrip
                    }
                )
            }

            EditorPage.MORE -> {
                // MoreSelector receives the whole Uri plus the list of external edit apps from
                // state.
                MoreSelector(
                    editApps = state.editApps,
                    currentUri = state.currentUri,
                    layoutStyle = when (paneStyle) {
                        StandardEditPaneStyle.SidePane -> MoreSelectorLayoutStyle.VerticalList
                        StandardEditPaneStyle.CompactSinglePane -> MoreSelectorLayoutStyle.HorizontalStrip
                        StandardEditPaneStyle.LargeSinglePane -> MoreSelectorLayoutStyle.HorizontalStrip
                    }
                )
            }

            else -> Unit
        }
    }
}

/**
 * Lists, in a fixed order (brightness, contrast, saturation, shadows, highlights, vignette), each
 * adjustment that has a matching filter and a nonzero value. For example, brightness 0.3, contrast
 * 0 and vignette -0.2, with every filter present, yield the list [(brightness filter, 0.3),
 * (vignette filter, -0.2)].
 */
@Composable
private fun rememberAppliedAdjustments(
    adjustState: AdjustState,
    adjustmentFilters: List<AdjustmentFilter>
): List<Pair<AdjustmentFilter, Float>> {
    return remember(adjustState, adjustmentFilters) {
        buildList {
            // Only adjustments that differ from their neutral value are listed.
            fun addIfSet(tag: Adjustment, value: Float) {
                // Takes the first filter whose tag matches. If no filter has this tag, the
                // adjustment is left out even when its value is nonzero.
                val filter = adjustmentFilters.find { it.tag == tag }
                // An exact comparison against 0f, so any tiny value such as 0.0001 counts as set;
                // -0f compares equal to 0f and is left out.
                if (filter != null && value != 0f) {
                    add(filter to value)
                }
            }

            addIfSet(Adjustment.BRIGHTNESS, adjustState.brightness)
            addIfSet(Adjustment.CONTRAST, adjustState.contrast)
            addIfSet(Adjustment.SATURATION, adjustState.saturation)
            addIfSet(Adjustment.SHADOWS, adjustState.shadows)
            addIfSet(Adjustment.HIGHLIGHTS, adjustState.highlights)
            addIfSet(Adjustment.VIGNETTE, adjustState.vignette)
        }
    }
}

/**
 * Decides whether holding the compare chip makes sense for a page. The when has no else branch, so
 * adding an EditorPage entry will not compile until it is classified here.
 */
private fun EditorPage.supportsCompare(): Boolean {
    return when (this) {
        EditorPage.BASIC,
        EditorPage.MORE,
        EditorPage.DRAW -> false

        EditorPage.ADJUST,
        EditorPage.FILTERS,
        EditorPage.TOOLS -> true
    }
}
