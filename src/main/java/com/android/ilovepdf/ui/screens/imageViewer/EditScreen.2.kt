package com.android.ilovepdf.ui.screens.imageViewer

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import com.android.ilovepdf.ui.components.imageViewer.editor.export.model.ExportOption
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.panels.DrawFloatingPanel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components.DrawActionsWrapper
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeSidePane
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeUI
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.DrawModeUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.EditorViewport
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.EditorViewportState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditSidePane
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditUI
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.screen.StandardEditUiState
import com.android.ilovepdf.ui.components.imageViewer.editor.screen.EditImageViewModel
import com.android.ilovepdf.ui.jetTheme.ILovePDF_imgviewer_bg

@Composable
private fun AnimatedContentScope.sinlgePaneContent(
    viewportState: EditorViewportState,
    drawActions: DrawActionsWrapper,
    isDrawMode: Boolean,
    drawingDisabled: MutableState<Boolean>,
    drawState: State<DrawState>,
    animatedFilteredBitmap: Bitmap
) {
    // The viewport gets the given state with its bitmap replaced by the animated filtered bitmap.
    EditorViewport(
        state = viewportState.copy(
            bitmap = animatedFilteredBitmap
        ),
        // While drawing is disabled the viewport renders an empty drawing
        drawState = if (isDrawingDisabled(drawingDisabled)) {
            DrawState()
        } else {
            currentDrawState(drawState)
        },
        isDrawMode = isDrawMode,
        canvasActions = drawActions.canvasActions,
        shapeActions = drawActions.shapeActions,
        textActions = drawActions.textActions,
        formatActions = drawActions.formatActions,
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
fun ColumnScope.sidePaneContent(
    isDrawMode: Boolean,
    drawModeState: DrawModeUiState,
    drawModeActions: DrawModeActions,
    floatingPanelState: DrawFloatingPanelUiState,
    drawActions: DrawActionsWrapper,
    standardEditState: StandardEditUiState,
    standardEditActions: StandardEditActions,
    items: SnapshotStateList<Any>,
    toolState: MutableState<Boolean>,
    pagerState: PagerState
) {
    // Draw mode and standard editing never share the side pane; exactly one of them is composed.
    if (isDrawMode) {
        DrawModeSidePane(
            state = drawModeState,
            drawModeActions = drawModeActions,
            floatingPanelState = floatingPanelState,
            floatingPanelActions = drawActions.floatingPanelActions,
        )
    } else {
        StandardEditSidePane(
            state = standardEditState,
            actions = standardEditActions,
            tools = items,
            toolCarouselLauncher = toolState,
            pagerState = pagerState
        )
    }
}

/**
 * Renders at most one of the draw mode UI or the standard edit UI inside the caller's Box.
 */
@Composable
fun BoxScope.boxContent(
    isDrawMode: Boolean,
    drawModeState: DrawModeUiState,
    drawModeActions: DrawModeActions,
    isHidden: Boolean,
    standardEditState: StandardEditUiState,
    standardEditActions: StandardEditActions,
    items: SnapshotStateList<Any>,
    toolState: MutableState<Boolean>,
    pagerState: PagerState
) {
    // Draw mode shows DrawModeUI even when isHidden is true. isHidden only suppresses the standard
    // edit UI.
    if (isDrawMode) {
        DrawModeUI(
            state = drawModeState,
            actions = drawModeActions
        )
    } else if (!isHidden) {
        StandardEditUI(
            state = standardEditState,
            actions = standardEditActions,
            tools = items,
            toolCarouselLauncher = toolState,
            pagerState = pagerState
        )
    }
}

@Composable
fun BoxScope.floatingPanelOverlay(
    flags: EditScreenModeFlags,
    isDrawMode: Boolean,
    state: DrawFloatingPanelUiState,
    drawActions: DrawActionsWrapper,
    panelX: Dp,
    panelY: Dp
) {
    // The floating panel appears only in single-pane draw mode. zIndex 15 lifts it above sibling
    // children of the same Box whatever their declaration order.
    if (flags.isSinglePane && isDrawMode) {
        DrawFloatingPanel(
            state = state,
            actions = drawActions.floatingPanelActions,
            offsetX = panelX,
            offsetY = panelY,
            modifier = Modifier
                .fillMaxSize()
                .zIndex(15f)
        )
    }
}

private fun exportOverwriteClicked(
    viewModel: EditImageViewModel,
    showExportSheet: MutableState<Boolean>
) {
    // The sheet is closed before the export is requested, so it is already dismissed while the
    // overwrite runs.
    setExportShown(showExportSheet, false)
    viewModel.exportImage(ExportOption.OVERWRITE)
}

private fun exportSaveCopyClicked(
    viewModel: EditImageViewModel,
    showExportSheet: MutableState<Boolean>
) {
    // Same order as overwrite: hide the sheet, then export as a separate copy.
    setExportShown(showExportSheet, false)
    viewModel.exportImage(ExportOption.SAVE_COPY)
}

private fun cancelEditClicked(
    viewModel: EditImageViewModel,
    onNavigateBack: (Any?) -> Unit,
    showConfirmDialog: MutableState<Boolean>
) {
    // The view model is told about the cancel first, then the dialog is closed, then navigation
    // back happens with a null result.
    viewModel.onEditCancelClicked()
    setConfirmShown(showConfirmDialog, false)
    onNavigateBack(null)
}

@Composable
private fun EditScreenContent(
    hasContent: Boolean,
    isTwoPane: Boolean,
    viewport: @Composable BoxScope.() -> Unit,
    sidePane: @Composable ColumnScope.() -> Unit,
    singlePaneOverlay: @Composable BoxScope.() -> Unit,
    floatingOverlay: @Composable BoxScope.() -> Unit,
    showBlockingLoader: Boolean
) {
    // Children stack in declaration order from the top-start corner over the viewer background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ILovePDF_imgviewer_bg),
        contentAlignment = Alignment.TopStart
    ) {
        // Until content exists, only a centred spinner is shown in place of the scaffold.
        if (hasContent) {
            EditScreenScaffold(
                isTwoPane = isTwoPane,
                viewport = viewport,
                sidePane = sidePane,
                singlePaneOverlay = singlePaneOverlay
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.primary
            )
        }

        // Drawn after the scaffold so the floating overlay sits above it, and before the loader so
        // the loader's scrim still covers it. It is drawn even while content is loading.
        floatingOverlay()

        // Declared last so it stacks above everything else in the Box. The black scrim at 32%
        // alpha darkens the screen behind the centred spinner.
        if (showBlockingLoader) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.32f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
        }
    }
}
