/*
 * Routes touch input for the draw editor. A full-size box always holds a tap-dismiss layer. When
 * drawing is enabled, it also holds one input layer chosen by the active tool. A guard on the box
 * consumes multi-finger events before the child layers see them, so the tool layers work on
 * single-pointer gestures. Results go back through the callbacks, most of them with the container
 * size.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures.DrawGestureEvent
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeCommands
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawObjectOrientation
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils.DetectedShape

@Composable
internal fun DrawInputLayer(
    drawState: DrawState,
    drawEnabled: Boolean,
    containerSize: Size,
    buildBrushActions: (List<Offset>, Size) -> List<DrawAction>,
    onDrawActionsFinished: (List<DrawAction>) -> Unit,
    onCanvasTap: () -> Unit,
    onGestureEvent: (DrawGestureEvent, Size) -> Unit,
    onStartTextStroke: (Offset, Size) -> Unit,
    shapeCommands: DrawShapeCommands,
    objectOrientation: DrawObjectOrientation,
    onDetectedShape: (DetectedShape) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Consumes every event with more than one pressed pointer in the initial pass
    val multiTouchGuard = remember(drawEnabled) {
        // Keyed on drawEnabled, so the handler is rebuilt when the flag changes. When drawing is
        // disabled it returns at once and consumes nothing.
        PointerInputEventHandler {
            if (!drawEnabled) return@PointerInputEventHandler
            awaitPointerEventScope {
                while (true) {
                    // The Initial pass reaches this parent before its children, so the children
                    // receive these changes already marked as consumed.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    // For example, two fingers down gives a count of 2, so every change is
                    // consumed. After one finger lifts the count is 1, and events pass through
                    // untouched again.
                    if (event.changes.count { it.pressed } > 1) {
                        event.changes.forEach { it.consume() }
                    }
                }
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(drawEnabled, multiTouchGuard),
        contentAlignment = Alignment.TopStart
    ) {
        // This layer comes before the early return, so canvas taps are still reported when drawing
        // is disabled.
        CanvasTapDismissLayer(onCanvasTap = onCanvasTap)
        if (!drawEnabled) return@Box
        when (drawState.activeTool) {
            // Only the brush layer gets onDetectedShape.
            DrawTool.BRUSH -> BrushInputLayer(
                drawState = drawState,
                buildBrushActions = buildBrushActions,
                containerSize = containerSize,
                onDrawActionsFinished = onDrawActionsFinished,
                onDetectedShape = onDetectedShape
            )

            DrawTool.SHAPE -> ShapeInputLayer(
                drawState = drawState,
                containerSize = containerSize,
                orientation = objectOrientation,
                commands = shapeCommands
            )

            DrawTool.ERASER -> EraserInputLayer(
                containerSize = containerSize,
                onGestureEvent = onGestureEvent
            )

            DrawTool.TEXT -> TextInputLayer(
                containerSize = containerSize,
                onStartTextStroke = onStartTextStroke
            )

            // With no active tool, only the dismiss layer handles input.
            null -> Unit
        }
    }
}
