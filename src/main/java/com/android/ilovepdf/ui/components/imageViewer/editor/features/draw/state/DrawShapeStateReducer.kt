/*
 * Reduces the shape-editing part of a drawing editor: each function takes an immutable DrawState
 * and returns a changed copy, or the same instance when the call does not apply. A new shape is
 * made by calling startDraft, then updateDraft on each drag event, then commitDraft or clearDraft.
 * The draft and its fixed start point live in shapeEditing until commit appends the shape to
 * shapes and makes it active. Selection, moving, resizing, rotating and layer calls find shapes by
 * id. The style setters write the tool defaults in state.shape and, when a shape is active, the
 * same values on that shape.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.state

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color

import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.domain.DrawTool
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.toDrawCanvasSize
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeHandle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeKind
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.MIN_DRAW_SHAPE_SIZE_FRACTION
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.clampToShapeBounds
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.defaultCornerRadiusFraction
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.defaultShapeRect
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.isShapeDragBigEnough
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.resizeShapeRect
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.shapeBorderWidthPxToSlider
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.shapeOpacityToSlider
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.shapeRectFromDrag
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sizeInPx
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sliderToShapeBorderWidthPx
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.sliderToShapeOpacity
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.snapShapeRotation
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.supportsCornerRadius
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawSnapConfig
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.snapToGuides
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.offsetDeltaToNormalized
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawPanelState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.DrawState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.ShapeEditingState
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.state.ShapeToolState

import java.util.UUID

object DrawShapeStateReducer {

    /**
     * Begins a draft from a zero-length drag at the touch point, styled from the current tool
     * settings and stamped with the container size and orientation. It replaces shapeEditing as a
     * whole, so any selection or gesture flag is dropped, and it closes the open panel.
     */
    fun startDraft(
        state: DrawState,
        screenOffset: Offset,
        containerSizePx: Size,
        orientation: DrawObjectOrientation,
    ): DrawState {
        val (position, size) = shapeRectFromDrag(
            startOffset = screenOffset,
            currentOffset = screenOffset,
            canvasSize = containerSizePx
        )
        return state.copy(
            activePanel = DrawPanelState.NONE,
            shapeEditing = ShapeEditingState(
                draft = toDrawShape(state.shape, position, size, containerSizePx, orientation),
                draftStart = screenOffset
            )
        )
    }

    fun updateDraft(state: DrawState, screenOffset: Offset, containerSizePx: Size): DrawState {
        // With no draft or no recorded start, drag events are ignored and the same state is
        // returned.
        val draft = state.shapeEditing.draft ?: return state
        val start = state.shapeEditing.draftStart ?: return state
        // The rect is rebuilt from the fixed start point on every event rather than by adding
        // deltas, so the result depends only on the start and the latest finger position.
        val (position, size) = shapeRectFromDrag(start, screenOffset, containerSizePx)
        // Only position and size change; the style captured in startDraft stays.
        return state.editing { it.copy(draft = draft.copy(position = position, size = size)) }
    }

    fun commitDraft(
        state: DrawState,
        screenOffset: Offset?,
        containerSizePx: Size,
    ): DrawState {
        // Committing with no draft still goes through clearDraft, so stray drafting fields are
        // reset.
        val draft = state.shapeEditing.draft ?: return clearDraft(state)
        val start = state.shapeEditing.draftStart
        val end = screenOffset
        // A missing or too small drag falls back to a default-sized shape at the start point
        val committed = if (start != null && end != null &&
            isShapeDragBigEnough(start, end, containerSizePx)
        ) {
            draft
        } else {
            // If start is missing, the end point is used; with neither, the default rect is placed
            // at Offset.Zero.
            val (position, size) = defaultShapeRect(start ?: end ?: Offset.Zero, containerSizePx)
            draft.copy(position = position, size = size)
        }
        // The shape is appended last, which moveLayer treats as the top layer. A fresh
        // ShapeEditingState holding only activeId ends drafting and selects the new shape.
        return state.copy(
            activeTool = DrawTool.SHAPE,
            activePanel = DrawPanelState.NONE,
            shapes = state.shapes + committed,
            shapeEditing = ShapeEditingState(activeId = committed.id),
            activeSnapGuides = emptySet(),
        )
    }

    fun clearDraft(state: DrawState): DrawState {
        // Returns the same instance when no draft is in progress, avoiding a needless copy.
        if (!state.shapeEditing.isDrafting) return state
        return state.editing { it.copy(draft = null, draftStart = null) }
    }

    /**
     * Selection works only while the shape tool is active, and an unknown id is ignored. The tool
     * settings take on the selected shape's style, so the panels show its values and later edits
     * start from them.
     */
    fun select(state: DrawState, id: String): DrawState {
        if (state.activeTool != DrawTool.SHAPE) return state
        val selected = state.shapes.firstOrNull { it.id == id } ?: return state
        return state.copy(
            shape = state.shape.matching(selected),
            shapeEditing = ShapeEditingState(activeId = id),
            activeSnapGuides = emptySet()
        )
    }

    /**
     * Snap guides are cleared together with the selection so no stale guide lines stay visible.
     */
    fun clearSelection(state: DrawState): DrawState = state.copy(
        shapeEditing = state.shapeEditing.deselected(),
        activeSnapGuides = emptySet()
    )

    /**
     * Starting a move records the active shape's position in dragPosition as the base that move
     * adds deltas to. Ending the move clears it, and move then falls back to the shape's own
     * position.
     */
    fun setMoving(state: DrawState, isMoving: Boolean): DrawState = state.copy(
        shapeEditing = state.shapeEditing.copy(
            isMoving = isMoving,
            dragPosition = if (isMoving) state.activeShape?.position else null
        ),
        activeSnapGuides = emptySet()
    )

    /**
     * Like the two setters after it, this returns the same instance when the flag already has the
     * requested value.
     */
    fun setResizing(state: DrawState, isResizing: Boolean): DrawState =
        if (state.shapeEditing.isResizing == isResizing) {
            state
        } else {
            state.editing { it.copy(isResizing = isResizing) }
        }

    fun setRotating(state: DrawState, isRotating: Boolean): DrawState =
        if (state.shapeEditing.isRotating == isRotating) {
            state
        } else {
            state.editing { it.copy(isRotating = isRotating) }
        }

    fun setAdjustingCornerRadius(state: DrawState, isAdjusting: Boolean): DrawState =
        if (state.shapeEditing.isAdjustingCornerRadius == isAdjusting) {
            state
        } else {
            state.editing { it.copy(isAdjustingCornerRadius = isAdjusting) }
        }

    /**
     * Deltas are added to dragPosition, the clamped but unsnapped position, and not to the snapped
     * shape position. For example, with dragPosition 0.40 and a normalized delta of 0.01,
     * dragPosition becomes 0.41 even if snapping sets the shape to 0.42. So a shape caught by a
     * guide leaves it once the accumulated drag moves far enough away.
     */
    fun move(
        state: DrawState,
        deltaPx: Offset,
        containerSizePx: Size,
        snapConfig: DrawSnapConfig,
    ): DrawState {
        val active = state.activeShape ?: return state
        val basePosition = state.shapeEditing.dragPosition ?: active.position
        val rawPosition = basePosition +
                offsetDeltaToNormalized(deltaPx, containerSizePx)
        val clamped = rawPosition.clampToShapeBounds(active.size)
        val snap = clamped.snapToGuides(
            objectSizePx = active.sizeInPx(containerSizePx),
            canvasSize = containerSizePx,
            config = snapConfig
        )
        // The snapped position is clamped again because snapping may shift it past the bounds. The
        // guides returned by snapping are published in activeSnapGuides.
        return state.updateShape(active.id) { it.copy(position = snap.position.clampToShapeBounds(it.size)) }
            .copy(activeSnapGuides = snap.guides)
            .editing { it.copy(dragPosition = clamped) }
    }

    /**
     * Works from the shape's current position and size on each call and passes its rotation to
     * resizeShapeRect.
     */
    fun resize(
        state: DrawState,
        handle: DrawShapeHandle,
        deltaPx: Offset,
        containerSizePx: Size,
    ): DrawState {
        val active = state.activeShape ?: return state
        val (position, size) = resizeShapeRect(
            position = active.position,
            size = active.size,
            handle = handle,
            deltaPx = deltaPx,
            canvasSize = containerSizePx,
            rotationDegrees = active.rotation
        )
        // Resizes that would shrink the shape below the minimum normalized size are ignored
        if (size.width < MIN_DRAW_SHAPE_SIZE_FRACTION || size.height < MIN_DRAW_SHAPE_SIZE_FRACTION) return state
        return state.updateShape(active.id) { it.copy(position = position, size = size) }
    }

    /**
     * degrees is taken as the absolute angle and stored after snapping; it is not added to the
     * current rotation.
     */
    fun rotate(state: DrawState, degrees: Float): DrawState {
        val active = state.activeShape ?: return state
        return state.updateShape(active.id) { it.copy(rotation = snapShapeRotation(degrees)) }
    }

    /**
     * A fraction is clamped to 0..1, so -0.2 becomes 0. If the active shape's kind has no corner
     * radius, nothing changes at all. With no active shape, only the tool default is set.
     */
    fun setCornerRadius(state: DrawState, fraction: Float): DrawState {
        val activeShape = state.activeShape
        if (activeShape != null && !activeShape.kind.supportsCornerRadius()) return state
        val normalized = fraction.coerceIn(0f, 1f)
        // On an active rectangle, 0 turns it into RECTANGLE and 0.3 into ROUNDED_RECTANGLE.
        // selectedKind is then synced so the tool shows the switched kind.
        return state
            .copy(shape = state.shape.copy(cornerRadiusFraction = normalized))
            .updateActiveShape { shape ->
                shape.copy(
                    kind = shape.kind.withCornerRadius(normalized),
                    cornerRadiusFraction = normalized
                )
            }
            .syncSelectedKindWithActiveShape()
    }

    /**
     * An unknown id is a no-op. Deleting the active shape uses deselected(), and deleting any
     * other shape uses idle() on the editing state.
     */
    fun delete(state: DrawState, id: String): DrawState {
        if (state.shapes.none { it.id == id }) return state
        return state.copy(
            shapes = state.shapes.filterNot { it.id == id },
            shapeEditing = if (state.shapeEditing.activeId == id) {
                state.shapeEditing.deselected()
            } else {
                state.shapeEditing.idle()
            },
            activeSnapGuides = emptySet()
        )
    }

    /**
     * The copy gets a fresh UUID and is inserted right after its source, one layer above it. It is
     * shifted by 0.02 on each axis, so (0.10, 0.20) becomes (0.12, 0.22) before clamping to the
     * shape's bounds. The copy becomes the active shape.
     */
    fun duplicate(state: DrawState, id: String): DrawState {
        val index = state.shapes.indexOfFirst { it.id == id }
        if (index == -1) return state
        val source = state.shapes[index]
        val duplicate = source.copy(
            id = UUID.randomUUID().toString(),
            position = (source.position + Offset(0.02f, 0.02f))
                .clampToShapeBounds(source.size)
        )
        return state.copy(
            shapes = state.shapes.toMutableList().apply { add(index + 1, duplicate) },
            shapeEditing = ShapeEditingState(activeId = duplicate.id)
        )
    }

    /**
     * Flips isVisible for the matching shape; with an unknown id no shape changes.
     */
    fun toggleVisibility(state: DrawState, id: String): DrawState = state.updateShape(id) {
        it.copy(isVisible = !it.isVisible)
    }

    /**
     * Moving up raises the index by one. At either end of the list the target index falls outside
     * the list and the state is returned unchanged: with three shapes, moving index 2 up gives 3.
     * Otherwise removeAt followed by add swaps the shape with its neighbour.
     */
    fun moveLayer(state: DrawState, id: String, moveUp: Boolean): DrawState {
        val index = state.shapes.indexOfFirst { it.id == id }
        if (index == -1) return state
        val target = if (moveUp) index + 1 else index - 1
        if (target !in state.shapes.indices) return state
        return state.copy(
            shapes = state.shapes.toMutableList().apply { add(target, removeAt(index)) }
        )
    }

    /**
     * The corner radius is reset to the new kind's default on both the tool and the active shape.
     * This also switches the active tool to SHAPE.
     */
    fun setKind(state: DrawState, kind: DrawShapeKind): DrawState {
        val cornerFraction = kind.defaultCornerRadiusFraction()
        return state
            .copy(
                activeTool = DrawTool.SHAPE,
                shape = state.shape.copy(
                    selectedKind = kind,
                    cornerRadiusFraction = cornerFraction
                )
            )
            .updateActiveShape {
                it.copy(
                    kind = kind,
                    cornerRadiusFraction = cornerFraction
                )
            }
    }

    fun setFillEnabled(state: DrawState, enabled: Boolean): DrawState =
        state
            .copy(shape = state.shape.copy(hasFill = enabled))
            .updateActiveShape { it.copy(hasFill = enabled) }

    /**
     * Picking a fill colour also turns fill on, for the tool and for the active shape.
     */
    fun setFillColor(state: DrawState, color: Color): DrawState =
        state
            .copy(shape = state.shape.copy(hasFill = true, fillColor = color))
            .updateActiveShape { it.copy(hasFill = true, fillColor = color) }

    fun setBorderColor(state: DrawState, color: Color): DrawState =
        state
            .copy(shape = state.shape.copy(borderColor = color))
            .updateActiveShape { it.copy(borderColor = color) }

    /**
     * The tool keeps the raw slider value in 0..100, while the active shape stores the pixel width
     * converted by sliderToShapeBorderWidthPx.
     */
    fun setBorderWidth(state: DrawState, sliderValue: Int): DrawState {
        val clamped = sliderValue.coerceIn(0, 100)
        return state
            .copy(shape = state.shape.copy(borderWidthSliderValue = clamped))
            .updateActiveShape { it.copy(borderWidth = sliderToShapeBorderWidthPx(clamped)) }
    }

    /**
     * Like the border width, the slider value stays on the tool and the converted opacity goes on
     * the shape.
     */
    fun setOpacity(state: DrawState, sliderValue: Int): DrawState {
        val clamped = sliderValue.coerceIn(0, 100)
        return state
            .copy(shape = state.shape.copy(opacitySliderValue = clamped))
            .updateActiveShape { it.copy(opacity = sliderToShapeOpacity(clamped)) }
    }

    /**
     * Converts the shape's stored pixel width and opacity back to slider values so the tool
     * controls match the selected shape.
     */
    private fun ShapeToolState.matching(shape: DrawShape): ShapeToolState = copy(
        selectedKind = shape.kind,
        hasFill = shape.hasFill,
        fillColor = shape.fillColor,
        borderColor = shape.borderColor,
        borderWidthSliderValue = shapeBorderWidthPxToSlider(shape.borderWidth),
        opacitySliderValue = shapeOpacityToSlider(shape.opacity),
        cornerRadiusFraction = shape.cornerRadiusFraction,
    )

    /**
     * No id is passed, so DrawShape's default supplies it. authoringCanvas records the container
     * size at the moment the shape is drawn.
     */
    private fun toDrawShape(
        tool: ShapeToolState,
        position: Offset,
        size: Size,
        containerSizePx: Size,
        orientation: DrawObjectOrientation,
    ) = DrawShape(
        kind = tool.selectedKind,
        position = position,
        size = size,
        hasFill = tool.hasFill,
        fillColor = tool.fillColor,
        borderColor = tool.borderColor,
        borderWidth = tool.borderWidthPx,
        opacity = tool.opacityFraction,
        authoringCanvas = containerSizePx.toDrawCanvasSize(),
        cornerRadiusFraction = tool.cornerRadiusFraction,
        rotationOffset = orientation.rotationOffset,
        isFlippedH = orientation.isFlippedH,
        isFlippedV = orientation.isFlippedV,
    )

    /**
     * Only the two rectangle kinds switch with the radius: a positive fraction gives the rounded
     * kind and 0 gives the plain one. Other kinds are returned unchanged.
     */
    private fun DrawShapeKind.withCornerRadius(fraction: Float): DrawShapeKind = when (this) {
        DrawShapeKind.RECTANGLE,
        DrawShapeKind.ROUNDED_RECTANGLE -> if (fraction > 0f) DrawShapeKind.ROUNDED_RECTANGLE else DrawShapeKind.RECTANGLE
        else -> this
    }

    /**
     * Copies the state only when the active shape's kind differs from the tool's selectedKind;
     * with no active shape the state is returned as is.
     */
    private fun DrawState.syncSelectedKindWithActiveShape(): DrawState {
        val kind = activeShape?.kind ?: return this
        if (shape.selectedKind == kind) return this
        return copy(shape = shape.copy(selectedKind = kind))
    }

    private fun DrawState.editing(update: (ShapeEditingState) -> ShapeEditingState): DrawState =
        copy(shapeEditing = update(shapeEditing))

    /**
     * Shapes with other ids pass through unchanged, so an unknown id leaves every shape as it was.
     */
    private fun DrawState.updateShape(id: String, update: (DrawShape) -> DrawShape): DrawState =
        copy(shapes = shapes.map { if (it.id == id) update(it) else it })

    /**
     * With no active shape the state is returned unchanged, which is why the style setters then
     * change only the tool defaults.
     */
    private fun DrawState.updateActiveShape(update: (DrawShape) -> DrawShape): DrawState {
        val activeId = shapeEditing.activeId ?: return this
        return updateShape(activeId, update)
    }
}
