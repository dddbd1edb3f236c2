/*
 * Turns touch input into brush strokes and snapped shapes for the image editor's draw layer.
 * BrushInputLayer records the first finger's path and restarts a 300 ms timer on each new point;
 * when the timer ends, it asks ShapeDetector for a snapped shape. On release, the shape's paths or
 * the raw points go through the caller's builder and are reported as DrawActions. drawBehind
 * renders the same builder output for the live stroke or shape preview, plus the just-committed
 * actions until drawState's action count changes. EraserInputLayer only forwards
 * detectDrawingGestures events, and toExpandedBounds pads a detected shape's bounding box.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawAction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures.DrawGestureEvent
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.gestures.detectDrawingGestures
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.render.LocalDrawActionPainter
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils.DetectedShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils.ShapeDetector

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A path with two or more points is kept as is. A one-point path is widened into a tap segment,
 * and an empty path yields null, so the mapNotNull callers drop it.
 */
private fun List<Offset>.toCommittablePath(): List<Offset>? {
    return when {
        size >= 2 -> this
        size == 1 -> synthesizeTapPath(first())
        else -> null
    }
}

// A single tap becomes a tiny horizontal segment so it can be rendered as a stroke.
private fun synthesizeTapPath(point: Offset): List<Offset> {
    // For example, a tap at (100, 50) becomes the segment (98, 50) to (102, 50), which is 4 px
    // long.
    val halfStroke = 2f
    return listOf(
        Offset(point.x - halfStroke, point.y),
        Offset(point.x + halfStroke, point.y)
    )
}

@Composable
internal fun BrushInputLayer(
    drawState: DrawState,
    buildBrushActions: (List<Offset>, Size) -> List<DrawAction>,
    containerSize: Size,
    modifier: Modifier = Modifier,
    onDrawActionsFinished: (List<DrawAction>) -> Unit,
    onDetectedShape: (DetectedShape) -> Unit = {}
) {
    // pointerInput(Unit) never restarts, so the gesture loop reads these wrappers to get the
    // latest lambdas and container size rather than the ones from the first composition.
    val currentBuildBrushActions by rememberUpdatedState(buildBrushActions)
    val currentOnDrawActionsFinished by rememberUpdatedState(onDrawActionsFinished)
    val currentOnDetectedShape by rememberUpdatedState(onDetectedShape)
    val currentContainerSize by rememberUpdatedState(containerSize)

    // These are snapshot state, so adding a point or setting a preview invalidates drawBehind and
    // the stroke redraws live.
    val livePoints = remember { mutableStateListOf<Offset>() }
    val shapePreviewState = remember { mutableStateOf<ShapePreviewState?>(null) }
    // This is set on release in the gesture loop and cleared only by the effect below.
    val pendingCommittedActions = remember { mutableStateOf<List<DrawAction>>(emptyList()) }
    val painter = LocalDrawActionPainter.current

    // Keeps the just-committed actions drawn until the state reflects them, then drops them after a frame.
    val lastActionCount = remember { mutableIntStateOf(drawState.actions.size) }
    // The effect is keyed on the action count. The comparison skips the first run, where the count
    // still equals the remembered value; any later change, not just a commit, clears the pending
    // list.
    LaunchedEffect(drawState.actions.size) {
        if (drawState.actions.size != lastActionCount.intValue) {
            withFrameNanos { }
            pendingCommittedActions.value = emptyList()
            lastActionCount.intValue = drawState.actions.size
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // This scope is the parent of the hold-detection jobs, so they run alongside the
                // pointer loop.
                coroutineScope {
                    awaitEachGesture {
                        // The Initial pass with requireUnconsumed = false sees the down before
                        // other handlers do, even if something has already consumed it.
                        val down = awaitFirstDown(
                            requireUnconsumed = false,
                            pass = PointerEventPass.Initial
                        )
                        // State left from the previous gesture is reset before the new stroke
                        // starts.
                        livePoints.clear()
                        shapePreviewState.value = null
                        livePoints.add(down.position)

                        var holdJob: Job? = null
                        // This flag is true only once the hold timer has finished since the last
                        // recorded point. It is set even when no shape was found, and release uses
                        // the preview only if it is set.
                        var snapArmed = false

                        // After the finger rests for a while, try to snap the stroke to a detected shape.
                        fun restartHoldDetection() {
                            // Only the latest pause counts, because each recorded point cancels
                            // the previous timer and clears the flag.
                            holdJob?.cancel()
                            snapArmed = false
                            holdJob = launch {
                                delay(300)
                                val detectedShape =
                                    ShapeDetector.detectAndSnapShape(livePoints.toList())
                                snapArmed = true
                                if (detectedShape != null) {
                                    shapePreviewState.value = ShapePreviewState(detectedShape)
                                }
                            }
                        }

                        restartHoldDetection()

                        var multiTouchDetected = false
                        var pointerStillDown = true
                        while (pointerStillDown) {
                            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                            // Counting the pressed pointers across all changes detects a second
                            // finger.
                            val pressedPointers = event.changes.count { it.pressed }

                            when {
                                // A second finger aborts the stroke: the timer stops, every change
                                // is consumed, and nothing is committed.
                                pressedPointers > 1 -> {
                                    multiTouchDetected = true
                                    holdJob?.cancel()
                                    event.changes.forEach { it.consume() }
                                    pointerStillDown = false
                                }

                                else -> {
                                    // Only the first finger's id is followed. The loop ends if it
                                    // lifts or vanishes from the event.
                                    val tracked = event.changes.firstOrNull { it.id == down.id }
                                    if (tracked == null || !tracked.pressed) {
                                        pointerStillDown = false
                                        holdJob?.cancel()
                                    } else if (
                                        shapePreviewState.value == null &&
                                        (tracked.position - livePoints.last()).getDistance() > 2f
                                    ) {
                                        // Moves of 2 px or less from the last point are skipped,
                                        // so (10,10) to (11,11), about 1.41 px, is ignored. Once a
                                        // preview exists, the stroke freezes and the timer no
                                        // longer restarts.
                                        livePoints.add(tracked.position)
                                        restartHoldDetection()
                                    } else if (shapePreviewState.value != null) {
                                        // While a shape preview is shown, moves are consumed so
                                        // that later passes see them as handled.
                                        tracked.consume()
                                    }
                                }
                            }
                        }

                        if (!multiTouchDetected) {
                            // The preview is committed only when the hold has finished. Otherwise
                            // the raw points are used.
                            val shape = if (snapArmed) shapePreviewState.value?.shape else null
                            // Each path of a shape is built separately, and a one-point raw stroke
                            // becomes a tap segment.
                            val finalPaths: List<List<Offset>> =
                                (shape?.paths ?: listOf(livePoints.toList()))
                                    .mapNotNull { it.toCommittablePath() }
                            val committed = finalPaths.flatMap { path ->
                                currentBuildBrushActions(path, currentContainerSize)
                            }

                            // If the builder returns nothing, no callback fires and the pending
                            // overlay keeps its previous value.
                            if (committed.isNotEmpty()) {
                                if (shape != null) {
                                    currentOnDetectedShape(shape)
                                }
                                // The pending overlay is set before the callback, so it is already
                                // drawn when drawState grows.
                                pendingCommittedActions.value = committed
                                currentOnDrawActionsFinished(committed)
                            }
                        }

                        // This cleanup runs after every gesture, including multi-touch aborts.
                        holdJob?.cancel()
                        livePoints.clear()
                        shapePreviewState.value = null
                    }
                }
            }
            .drawBehind {
                // Reading these state values makes the draw redraw on every point or preview
                // change. The preview takes precedence over the raw points, as it does on commit,
                // but without the snapArmed check.
                val shape = shapePreviewState.value?.shape
                val previewPaths: List<List<Offset>> =
                    (shape?.paths ?: listOf(livePoints.toList()))
                        .mapNotNull { it.toCommittablePath() }
                val previewActions = previewPaths.flatMap { path ->
                    currentBuildBrushActions(path, currentContainerSize)
                }

                val committed = pendingCommittedActions.value
                val nativeCanvas = drawContext.canvas.nativeCanvas

                if (previewActions.isNotEmpty()) {
                    painter.drawActions(
                        canvas = nativeCanvas,
                        actions = previewActions,
                        targetWidth = size.width,
                        targetHeight = size.height
                    )
                }

                // Committed actions are drawn after the preview, on top of it.
                if (committed.isNotEmpty()) {
                    painter.drawActions(
                        canvas = nativeCanvas,
                        actions = committed,
                        targetWidth = size.width,
                        targetHeight = size.height
                    )
                }
            }
    )
}

/**
 * Keying pointerInput on containerSize restarts gesture detection whenever the size changes.
 */
@Composable
internal fun EraserInputLayer(
    containerSize: Size,
    onGestureEvent: (DrawGestureEvent, Size) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(containerSize) {
                detectDrawingGestures { event -> onGestureEvent(event, containerSize) }
            }
    )
}

/**
 * Returns null when the shape has no points at all.
 */
internal fun DetectedShape.toExpandedBounds(): Rect? {
    val allPoints = paths.flatten()
    if (allPoints.isEmpty()) return null

    // The extremes start at the opposite bounds, so the first point sets all four.
    var minX = Float.MAX_VALUE
    var minY = Float.MAX_VALUE
    var maxX = -Float.MAX_VALUE
    var maxY = -Float.MAX_VALUE
    allPoints.forEach { point ->
        if (point.x < minX) minX = point.x
        if (point.y < minY) minY = point.y
        if (point.x > maxX) maxX = point.x
        if (point.y > maxY) maxY = point.y
    }

    // A flat shape still gets padding on both axes. For example, a line from (0,10) to (100,10)
    // has width 100 and height 0, which is raised to 1. That gives padding 18 and 0.22, and the
    // rect (-18, 9.78, 118, 10.22).
    val shapeWidth = (maxX - minX).coerceAtLeast(1f)
    val shapeHeight = (maxY - minY).coerceAtLeast(1f)
    // Each side is padded by 18% of the width horizontally and 22% of the height vertically.
    val horizontalPadding = shapeWidth * 0.18f
    val verticalPadding = shapeHeight * 0.22f

    return Rect(
        left = minX - horizontalPadding,
        top = minY - verticalPadding,
        right = maxX + horizontalPadding,
        bottom = maxY + verticalPadding
    )
}
