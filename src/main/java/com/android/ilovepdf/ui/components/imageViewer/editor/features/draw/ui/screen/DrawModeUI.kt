/*
 * Two composables lay out the draw-mode chrome. DrawModeUI is a full-screen overlay with the top
 * bar at the top and the tool toolbar pinned to the bottom. DrawModeSidePane stacks the top bar, a
 * floating panel that fills the middle, and the toolbar in one column. Both report the measured
 * pixel heights of their top and bottom sections through onTopBarPositioned and
 * onBottomBarPositioned. Both give the toolbar the same tool actions, except that a long press on
 * the eraser is routed to the clear-all request.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFSpacing
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawToolSelectionActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels.DrawFloatingPanel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.toBottomToolbarUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar.DrawBottomToolbar
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar.DrawTopBar

/**
 * Overlay variant that leaves the middle of the screen empty, so content drawn underneath stays
 * visible between the two bars.
 */
@Composable
fun DrawModeUI(
    state: DrawModeUiState,
    actions: DrawModeActions
) {
    // zIndex(10f) draws this column above any sibling in the same parent that has a lower zIndex.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .zIndex(10f)
    ) {
        // The callback runs after layout and can run again on later passes, so the receiver must
        // accept repeated calls. The height is in pixels, not dp.
        Box(
            Modifier
                .fillMaxWidth()
                .onGloballyPositioned { c ->
                    actions.onTopBarPositioned(c.size.height.toFloat())
                }
        ) {
            DrawTopBar(
                onCancel = actions.onCancel,
                onUndo = actions.onUndo,
                onRedo = actions.onRedo,
                onShowHistory = actions.onShowHistory,
                onAccept = actions.onAccept,
                canUndo = state.canUndo,
                canRedo = state.canRedo
            )
        }

        // The weighted spacer takes all the height left over, which pushes the toolbar column down
        // to the bottom edge.
        Spacer(Modifier.weight(1f))

        // onGloballyPositioned comes before navigationBarsPadding, so the reported height includes
        // the navigation bar inset. The background also comes before the padding, so it extends
        // under the system bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { c ->
                    actions.onBottomBarPositioned(c.size.height.toFloat())
                }
                .background(ILovePDFColors.current.surface.secondary)
                .navigationBarsPadding()
        ) {
            HorizontalDivider(color = ILovePDFColors.current.surface.secondary)
            Spacer(Modifier.height(ILovePDFSpacing.current._2xs))
            // copy swaps only onEraserLongClick and passes every other tool callback through
            // unchanged. toBottomToolbarUiState is recomputed on each recomposition.
            DrawBottomToolbar(
                state = state.drawState.toBottomToolbarUiState(),
                actions = actions.drawWrapperActions.toolActions.copy(
                    onEraserLongClick = actions.onClearAllDrawsRequested
                )
            )
        }
    }
}

/**
 * Side-pane variant where the background covers the whole column, not just the bottom section.
 */
@Composable
fun DrawModeSidePane(
    state: DrawModeUiState,
    actions: DrawModeActions,
    floatingPanelState: DrawFloatingPanelUiState,
    floatingPanelActions: DrawFloatingPanelActions,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ILovePDFColors.current.surface.secondary)
            .zIndex(10f)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { c ->
                    actions.onTopBarPositioned(c.size.height.toFloat())
                }
        ) {
            DrawTopBar(
                onCancel = actions.onCancel,
                onUndo = actions.onUndo,
                onRedo = actions.onRedo,
                onShowHistory = actions.onShowHistory,
                onAccept = actions.onAccept,
                canUndo = state.canUndo,
                canRedo = state.canRedo
            )
        }

        HorizontalDivider(color = ILovePDFColors.current.surface.secondary)
        Spacer(Modifier.height(ILovePDFSpacing.current._2xs))
        // weight(1f) gives this Box all the height between the header and the toolbar, and the
        // panel fills it through matchParentSize.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // Both bar heights are zero because the bars are laid out outside this Box in the
            // column, so the panel needs no offset for them.
            DrawFloatingPanel(
                state = floatingPanelState,
                actions = floatingPanelActions,
                topBarHeight = 0.dp,
                bottomBarHeight = 0.dp,
                modifier = Modifier.matchParentSize()
            )
        }

        // Here the reported height again includes the navigation bar padding, and the background
        // comes from the parent column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { c ->
                    actions.onBottomBarPositioned(c.size.height.toFloat())
                }
                .navigationBarsPadding()
        ) {
            DrawBottomToolbar(
                state = state.drawState.toBottomToolbarUiState(),
                actions = actions.drawWrapperActions.toolActions.copy(
                    onEraserLongClick = actions.onClearAllDrawsRequested
                )
            )
        }
    }
}
