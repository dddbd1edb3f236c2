package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.components

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawCanvasActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawFloatingPanelActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextFormatActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawToolSelectionActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeUiActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.DrawViewModel
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.toDrawObjectOrientation

/**
 * Bundles the six draw action groups into one object, so they travel as a single parameter instead
 * of six separate ones.
 */
class DrawActionsWrapper(
    val canvasActions: DrawCanvasActions,
    val shapeActions: DrawShapeUiActions,
    val textActions: DrawTextActions,
    val formatActions: DrawTextFormatActions,
    val toolActions: DrawToolSelectionActions,
    val floatingPanelActions: DrawFloatingPanelActions
)

/**
 * Bundles the draw editor callbacks into remembered groups so that children receive the same
 * instances across recompositions.
 */
@Composable
fun rememberDrawActionsWrapper(
    drawVM: DrawViewModel,
    transformState: ImageTransformState,
    onShowColorPicker: () -> Unit,
    onShowEmojiPicker: () -> Unit,
    onShowShapeFillColorPicker: () -> Unit,
    onShowShapeBorderColorPicker: () -> Unit,
): DrawActionsWrapper {
    // Orientation is read from transformState each time a brush stroke is built or text is
    // started, not captured once here. Keying on transformState rebuilds these actions only when a
    // different state object is passed in.
    val canvasActions = remember(drawVM, transformState) {
        DrawCanvasActions(
            onBuildBrushActions = { points, size ->
                drawVM.buildBrushActions(points, size, transformState.toDrawObjectOrientation())
            },
            onDrawActionsFinished = drawVM::onDrawActionsFinished,
            onCanvasTapped = drawVM::onCanvasTapped,
            onGestureEvent = drawVM::processGestureEvent,
            onStartTextAt = { offset, size ->
                drawVM.startTextAt(offset, size, transformState.toDrawObjectOrientation())
            },
        )
    }

    // A new picker callback from the caller creates new shape actions, which in turn rebuilds the
    // floating panel actions and the wrapper. drawVM.shapes is read once, when this is built.
    val shapeActions = remember(drawVM, onShowShapeFillColorPicker, onShowShapeBorderColorPicker) {
        DrawShapeUiActions(
            shapes = drawVM.shapes,
            onShowFillColorPicker = onShowShapeFillColorPicker,
            onShowBorderColorPicker = onShowShapeBorderColorPicker,
        )
    }

    // Only method references on drawVM are held here, so drawVM is the only key.
    val textActions = remember(drawVM) {
        DrawTextActions(
            onUpdateActiveTextContent = drawVM::updateActiveTextContent,
            onDeleteText = drawVM::deleteText,
            onSelectText = drawVM::selectText,
            onBeginTextMoveSession = drawVM::beginTextMoveSession,
            onMoveActiveText = drawVM::moveActiveText,
            onEndTextMoveSession = drawVM::endTextMoveSession,
            onEndTextEditSession = drawVM::endTextEditSession,
        )
    }

    val formatActions = remember(drawVM) {
        DrawTextFormatActions(
            onSelectNormalStyle = drawVM::setActiveTextNormalStyle,
            onToggleBold = drawVM::toggleActiveTextBold,
            onToggleItalic = drawVM::toggleActiveTextItalic,
            onToggleUnderline = drawVM::toggleActiveTextUnderline,
            onCycleAlignment = drawVM::cycleActiveTextAlignment,
            onUpdateActiveTextSize = drawVM::updateActiveTextSize,
            onEndTextSizeSession = drawVM::endTextSizeSession,
        )
    }

    // Keyed on onShowColorPicker because the callback is stored as passed rather than wrapped.
    val toolActions = remember(drawVM, onShowColorPicker) {
        DrawToolSelectionActions(
            onShowColorPicker = onShowColorPicker,
            onToolSelected = drawVM::onBrushToolClicked,
            onShapeToolClicked = drawVM::onShapeToolClicked,
            onTextToolClicked = drawVM::onTextToolClicked,
            onEraserToolClicked = drawVM::onEraserToolClicked,
        )
    }

    // The floating panel reuses the remembered shape actions instead of building its own.
    val floatingPanelActions = remember(drawVM, shapeActions) {
        DrawFloatingPanelActions(
            onBrushPresetSelected = drawVM::onBrushPresetSelected,
            onBrushSizeChanged = drawVM::updateBrushSize,
            onEraserSizeChanged = drawVM::updateEraserSize,
            onShowEmojiPicker = onShowEmojiPicker,
            onFontSelected = drawVM::onFontSelected,
            sliderToThicknessPx = drawVM::sliderToThicknessPx,
            shape = shapeActions,
        )
    }

    // Each group is already remembered, so the same wrapper instance is returned across
    // recompositions until one group is rebuilt.
    return remember(canvasActions, shapeActions, textActions, formatActions, toolActions, floatingPanelActions) {
        DrawActionsWrapper(
            canvas = canvasActions,
            shape = shapeActions,
            textContent = textActions,
            textFormat = formatActions,
            toolSelection = toolActions,
            floatingPanel = floatingPanelActions,
        )
    }
}
