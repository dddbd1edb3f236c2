/*
 * Draws the shape overlay of the image editor, shows a format toolbar for the selected shape, and
 * turns touches on empty canvas into draft-shape commands. DrawShapeLayer renders every visible
 * shape plus any draft held in drawState.shapeEditing.draft. ShapeInputLayer sends the startDraft,
 * updateDraft, commitDraft, cancelDraft and clearSelection calls to DrawShapeCommands.
 * DrawShapeToolbarLayer reads the same shapeEditing state to decide when the toolbar may appear.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.layers

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.rotatedBoundsIn
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeCommands
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeUiActions
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state.DrawObjectOrientation
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.DrawShapeItem
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.anchorIn
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.drawDrawShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.DrawShapeHandleTouchSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape.ShapeRotateHandleGap
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar.ActiveShapeFormatToolbar
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.viewport.DrawViewportProjection

/**
 * Each visible shape becomes a DrawShapeItem, and only the one whose id equals
 * shapeEditing.activeId is marked active. The draft preview is the last Box child, so it draws
 * above every existing shape.
 */
@Composable
fun DrawShapeLayer(
    drawState: DrawState,
    containerSize: Size,
    actions: DrawShapeUiActions,
    modifier: Modifier = Modifier,
) {
    val shapeToolActive = drawState.activeTool == DrawTool.SHAPE
    // The visible list is recomputed only when drawState.shapes changes, as judged by key
    // equality, not on every recomposition.
    val visibleShapes = remember(drawState.shapes) { drawState.visibleShapes }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        visibleShapes.forEach { shape ->
            DrawShapeItem(
                item = shape,
                isActive = shape.id == drawState.shapeEditing.activeId,
                isShapeToolActive = shapeToolActive,
                containerSize = containerSize,
                commands = actions.commands
            )
        }

        val draftShape = drawState.shapeEditing.draft
        if (draftShape != null) {
            // matchParentSize gives the preview Canvas the same origin and size as the container,
            // so container-based coordinates line up with the shape items.
            DrawShapeDraftPreview(
                shape = draftShape,
                containerSize = containerSize,
                modifier = Modifier.matchParentSize()
            )
        }
    }
}

@Composable
fun DrawShapeToolbarLayer(
    drawState: DrawState,
    projection: DrawViewportProjection,
    actions: DrawShapeUiActions,
    modifier: Modifier = Modifier,
) {
    val shapeEditing = drawState.shapeEditing
    // The toolbar is hidden while a shape is being transformed or a draft is being drawn, and it
    // is shown only for the shape tool.
    val shouldShowToolbar =
        drawState.activeTool == DrawTool.SHAPE &&
                !shapeEditing.isTransforming &&
                shapeEditing.draft == null

    val activeShape = remember(drawState.shapes, shapeEditing.activeId) { drawState.activeVisibleShape }
    // Both remember calls come before the early return, so they run on every composition. The
    // toolbar is expanded only while this id equals the current active shape's id, so selecting
    // another shape shows it collapsed without resetting the variable.
    var editingShapeId by remember { mutableStateOf<String?>(null) }
    if (!shouldShowToolbar || activeShape == null) return

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val isShapeToolbarActive = editingShapeId == activeShape.id
        ActiveShapeFormatToolbar(
            item = activeShape,
            projection = projection,
            isExpanded = isShapeToolbarActive,
            onExpandToggle = {
                val shapeId = activeShape.id
                editingShapeId = if (shapeId == editingShapeId) null else shapeId
            },
            actions = actions
        )
    }
}

@Composable
fun ShapeInputLayer(
    drawState: DrawState,
    containerSize: Size,
    orientation: DrawObjectOrientation,
    commands: DrawShapeCommands,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // The hit margin is half the handle touch size plus the rotate-handle gap, in pixels. For
    // example, a 48dp touch size, a 16dp gap and density 2 give (24 + 16) × 2 = 80px.
    val handleHitPadding =
        with(density) { (DrawShapeHandleTouchSize / 2f + ShapeRotateHandleGap).toPx() }
    val visibleShapes = remember(drawState.shapes) { drawState.visibleShapes }
    val activeShapeId = drawState.shapeEditing.activeId

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(
                visibleShapes,
                activeShapeId,
                containerSize,
                orientation,
                handleHitPadding
            ) {
                awaitEachGesture {
                    // A down that another handler already consumed is ignored here.
                    val down = awaitFirstDown(requireUnconsumed = true)
                    // Touches on an existing shape (or the active shape's handles) are left to the shape items.
                    val hitShape = visibleShapes.any { shape ->
                        val hitExpansion = if (shape.id == activeShapeId) handleHitPadding else 0f
                        // Only the active shape is inflated. With bounds spanning x 100..200 and
                        // an 80px margin, touches from x 20 to 280 count as hits.
                        shape.rotatedBoundsIn(containerSize).inflate(hitExpansion).contains(down.position)
                    }
                    if (hitShape) return@awaitEachGesture

                    // The down is consumed so that handlers seeing it later treat it as taken.
                    down.consume()
                    var dragging = false
                    var currentPosition = down.position
                    while (true) {
                        val event = awaitPointerEvent()
                        // A second pressed pointer abandons the gesture. A started draft is
                        // cancelled, and nothing is committed.
                        if (event.changes.count { it.pressed } > 1) {
                            if (dragging) commands.cancelDraft()
                            break
                        }
                        // A missing change or a released pointer falls through to the finishing
                        // step below.
                        val change = event.changes.firstOrNull { it.id == down.id }
                        if (change != null) {
                            currentPosition = change.position
                            change.consume()
                            if (change.pressed) {
                                // Drawing starts only once movement exceeds touch slop. The draft
                                // is anchored at the original down point, so the slop distance is
                                // kept in the shape.
                                if (!dragging && (currentPosition - down.position).getDistance() > viewConfiguration.touchSlop) {
                                    commands.startDraft(down.position, containerSize, orientation)
                                    dragging = true
                                }
                                if (dragging) commands.updateDraft(currentPosition, containerSize)
                                continue
                            }
                        }
                        // A drag commits at the last position. A tap clears any selection. A tap
                        // with nothing selected starts and commits a draft at the same point, so
                        // there is no movement.
                        if (dragging) commands.commitDraft(currentPosition, containerSize)
                        else if (activeShapeId != null) commands.clearSelection()
                        else {
                            commands.startDraft(down.position, containerSize, orientation)
                            commands.commitDraft(down.position, containerSize)
                        }
                        break
                    }
                }
            }
    )
}

@Composable
private fun DrawShapeDraftPreview(
    shape: DrawShape,
    containerSize: Size,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier) {
        // anchorIn supplies the draft's top-left position and size in container pixels, which are
        // passed to drawDrawShape.
        val anchor = shape.anchorIn(containerSize)
        drawDrawShape(
            shape = shape,
            shapeSize = Size(anchor.width, anchor.height),
            containerSize = containerSize,
            topLeft = Offset(anchor.x, anchor.y)
        )
    }
}
