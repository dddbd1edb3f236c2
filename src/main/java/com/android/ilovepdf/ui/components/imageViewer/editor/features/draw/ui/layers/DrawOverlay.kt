/*
 * Builds the image editor's drawing overlay as a stack of full-size layers in one Box: committed
 * strokes, live input, shapes, text, snap guides and a heart-triggered particle effect. Data
 * arrives from DrawState and the three action bundles, and gestures go back out through those
 * callbacks. The one local state is a heart counter plus bounds, written when the input layer
 * reports a detected heart and read by the rain overlay. The file also defines two bare pointer
 * layers, one reporting new presses without consuming them and one turning taps into text-stroke
 * starts.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import com.android.ilovepdf.ui.components.imageViewer.editor.common.model.ImageTransformState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawCanvasActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTextActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeUiActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.toDrawObjectOrientation
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.effects.FavoriteRainOverlay
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils.DetectedShapeKind

/**
 * Every layer uses matchParentSize, so all share the Box's bounds and coordinate space. Most also
 * get containerSize so positions can be scaled the same way.
 */
@Composable
fun DrawOverlay(
    modifier: Modifier = Modifier,
    drawState: DrawState,
    containerSize: Size,
    drawEnabled: Boolean,
    transformState: ImageTransformState,
    canvasActions: DrawCanvasActions,
    shapeActions: DrawShapeUiActions,
    textActions: DrawTextActions,
) {
    // Bumped once per detected heart; the rain overlay keys on this count
    // and uses the bounds of the most recent heart.
    val heartCount = remember { mutableIntStateOf(0) }
    // Stays null until the first heart is detected, so before that the rain overlay receives no
    // emission rect.
    val heartBounds = remember { mutableStateOf<Rect?>(null) }

    // In a Box, later children draw above earlier ones, so this call order sets the stacking:
    // committed strokes at the bottom and the rain effect at the top.
    Box(modifier = modifier) {
        DrawCommittedLayer(
            actions = drawState.actions,
            activeEraserPath = drawState.activeEraserPath,
            containerSize = containerSize,
            modifier = Modifier.matchParentSize(),
        )

        DrawInputLayer(
            drawState = drawState,
            drawEnabled = drawEnabled,
            containerSize = containerSize,
            buildBrushActions = canvasActions.buildBrushActions,
            onDrawActionsFinished = canvasActions.onDrawActionsFinished,
            onCanvasTap = canvasActions.onCanvasTap,
            onGestureEvent = canvasActions.onGestureEvent,
            onStartTextStroke = canvasActions.onStartTextStroke,
            shapeCommands = shapeActions.commands,
            objectOrientation = transformState.toDrawObjectOrientation(),
            onDetectedShape = { detected ->
                if (detected.kind == DetectedShapeKind.HEART) {
                    // The bounds are written before the counter changes. When the rain overlay
                    // sees the new key, emissionRect already holds this heart's area.
                    heartBounds.value = detected.toExpandedBounds()
                    heartCount.intValue++
                }
            },
            modifier = Modifier.matchParentSize(),
        )

        DrawShapeLayer(
            drawState = drawState,
            containerSize = containerSize,
            actions = shapeActions,
            modifier = Modifier.matchParentSize(),
        )

        DrawTextLayer(
            drawState = drawState,
            containerSize = containerSize,
            textActions = textActions,
            transformState = transformState,
            modifier = Modifier.matchParentSize(),
        )

        // Guides come from state on every recomposition but are shown only while an object is
        // being transformed.
        DrawSnapGuidesLayer(
            guides = drawState.activeSnapGuides,
            isVisible = drawState.isTransformingObject,
            modifier = Modifier.matchParentSize(),
        )

        // Drawn last, above all other layers.
        FavoriteRainOverlay(
            triggerKey = heartCount.intValue,
            emissionRect = heartBounds.value,
            modifier = Modifier.matchParentSize(),
        )
    }
}

/**
 * Fullscreen listener that calls [onCanvasTap] on every new pointer down,
 * observed in the Initial pass without consuming the event.
 */
@Composable
internal fun CanvasTapDismissLayer(
    onCanvasTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(onCanvasTap) {
                // The loop has no exit of its own. It ends when the pointerInput block restarts
                // because onCanvasTap changed, or when the layer leaves composition.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Initial)
                        // Only an up-to-down transition counts, so moves and releases are ignored.
                        // Two fingers landing in the same event still produce a single call.
                        if (event.changes.any { it.pressed && !it.previousPressed }) {
                            onCanvasTap()
                        }
                    }
                }
            },
    )
}

/**
 * Full-size layer that turns each tap into a text-stroke start at the tap offset, paired with the
 * current container size.
 */
@Composable
internal fun TextInputLayer(
    containerSize: Size,
    onStartTextStroke: (Offset, Size) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(containerSize) {
                // The block is keyed on containerSize, so the detector restarts when the size
                // changes and each later tap reports the new size, not the one first captured.
                detectTapGestures { tap -> onStartTextStroke(tap, containerSize) }
            },
    )
}
