/*
 * Collects the draw editor's UI callbacks into one holder and builds that holder during
 * composition. rememberDrawActionsWrapper maps DrawViewModel methods and the picker callbacks
 * supplied by the caller into six action groups. Each group is cached with remember, keyed on
 * exactly the inputs it captures. The wrapper is then cached on those six groups, so the same
 * instance survives recomposition until one of the inputs changes. If a caller passes new lambda
 * instances on every recomposition, the groups keyed on them, and the wrapper, are rebuilt each
 * time.
 */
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
 * A plain holder with no logic of its own. Consumers receive all six action groups through this
 * single parameter.
 */
class DrawActionsWrapper(
    val canvasActions: DrawCanvasActions,
    val shapeActions: DrawShapeUiActions,
    val textActions: DrawTextActions,
    val formatActions: DrawTextFormatActions,
    val toolActions: DrawToolSelectionActions,
    val floatingPanelActions: DrawFloatingPanelActions
)

@Composable
fun rememberDrawActionsWrapper(
    drawVM: DrawViewModel,
    transformState: ImageTransformState,
    onShowColorPicker: () -> Unit,
    onShowEmojiPicker: () -> Unit,
    onShowShapeFillColorPicker: () -> Unit,
    onShowShapeBorderColorPicker: () -> Unit,
): DrawActionsWrapper {
    /**
     * The orientation is computed from transformState each time a stroke is built or a text is
     * started, not when the group is remembered. Keying on transformState renews the lambdas when
     * a different state instance is passed.
     */
    val canvasActions = remember(drawVM, transformState) {
        DrawCanvasActions(
            buildBrushActions = { points, size ->
                drawVM.buildBrushActions(points, size, transformState.toDrawObjectOrientation())
            },
            onDrawActionsFinished = drawVM::onDrawActionsFinished,
            onCanvasTap = drawVM::onCanvasTapped,
            onGestureEvent = drawVM::processGestureEvent,
            onStartTextStroke = { offset, size ->
                drawVM.startTextAt(offset, size, transformState.toDrawObjectOrientation())
            },
        )
    }

    /**
     * drawVM.shapes is read once, when this group is created. Because the two fill and border
     * callbacks are keys, passing new callbacks creates a new group.
     */
    val shapeActions = remember(drawVM, onShowShapeFillColorPicker, onShowShapeBorderColorPicker) {
        DrawShapeUiActions(
            commands = drawVM.shapes,
            onFillColorClicked = onShowShapeFillColorPicker,
            onBorderColorClicked = onShowShapeBorderColorPicker,
        )
    }

    /**
     * This group holds only method references bound to drawVM, so the view model is its only key.
     */
    val textActions = remember(drawVM) {
        DrawTextActions(
            onTextChange = drawVM::updateActiveTextContent,
            onDeleteText = drawVM::deleteText,
            onSelectText = drawVM::selectText,
            onMoveTextStart = drawVM::beginTextMoveSession,
            onMoveText = drawVM::moveActiveText,
            onMoveTextEnd = drawVM::endTextMoveSession,
            onEndTextEdit = drawVM::endTextEditSession,
        )
    }

    /**
     * The size callbacks come as a pair: onTextSizeChanged handles each intermediate value, and
     * endTextSizeSession closes the change when the user finishes.
     */
    val formatActions = remember(drawVM) {
        DrawTextFormatActions(
            onNormalStyleClicked = drawVM::setActiveTextNormalStyle,
            onBoldClicked = drawVM::toggleActiveTextBold,
            onItalicClicked = drawVM::toggleActiveTextItalic,
            onUnderlineClicked = drawVM::toggleActiveTextUnderline,
            onAlignmentClicked = drawVM::cycleActiveTextAlignment,
            onTextSizeChanged = drawVM::updateActiveTextSize,
            onTextSizeChangeFinished = drawVM::endTextSizeSession,
        )
    }

    /**
     * The color picker callback comes from the caller, so it is a key. The tool selections
     * themselves go straight to the view model.
     */
    val toolActions = remember(drawVM, onShowColorPicker) {
        DrawToolSelectionActions(
            onColorClicked = onShowColorPicker,
            onBrushClicked = drawVM::onBrushToolClicked,
            onShapeClicked = drawVM::onShapeToolClicked,
            onTextClicked = drawVM::onTextToolClicked,
            onEraserClicked = drawVM::onEraserToolClicked,
        )
    }

    // The floating panel reuses the remembered shape actions instead of building its own.
    val floatingPanelActions = remember(drawVM, shapeActions, onShowEmojiPicker) {
        // shapeActions is a key here, so every new shape group also forces a new floating panel
        // group. toThicknessPx passes the view model's slider-to-pixel conversion through to the
        // panel.
        DrawFloatingPanelActions(
            onBrushPresetSelected = drawVM::onBrushPresetSelected,
            onBrushSliderValueChanged = drawVM::updateBrushSize,
            onEraserSliderValueChanged = drawVM::updateEraserSize,
            onCustomEmojiPickerRequested = onShowEmojiPicker,
            onFontSelected = drawVM::onFontSelected,
            toThicknessPx = drawVM::sliderToThicknessPx,
            shapeActions = shapeActions,
        )
    }

    /**
     * The wrapper's identity changes only when at least one of the six groups is recreated.
     */
    return remember(canvasActions, shapeActions, textActions, formatActions, toolActions, floatingPanelActions) {
        DrawActionsWrapper(
            canvasActions = canvasActions,
            shapeActions = shapeActions,
            textActions = textActions,
            formatActions = formatActions,
            toolActions = toolActions,
            floatingPanelActions = floatingPanelActions,
        )
    }
}
