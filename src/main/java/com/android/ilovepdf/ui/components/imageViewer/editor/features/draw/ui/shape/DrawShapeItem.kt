/*
 * Draws one placed shape inside a full-size layout and adds selection chrome when the item is
 * active and the shape tool is on: a dashed frame, resize dots, a rotate handle, connector lines
 * and an optional corner-radius handle. shapeItemGeometry turns the item's anchor, rotation and
 * handle gaps into a center point, box half-extents and handle offsets measured from that center.
 * The measure policy places a box twice those half-extents so that its center lands on the item
 * center, and every handle is offset from that box center. Taps and drags never change the item
 * directly. They call DrawShapeCommands, pairing each drag's begin call with an end call that also
 * runs on cancel, and the item that comes back on recomposition produces fresh geometry.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.shape

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShape
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.DrawShapeHandle
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.cornerHandleTrack
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.rotateBy
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.rotatedHalfExtent
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model.rotationDegreesFromVector
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.shape.DrawShapeCommands
import com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.text.rememberDrawSnapConfig

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Start angle, in drawArc degrees, of the rotate glyph's arc. With the 280-degree sweep the arc
 * runs from -70 to 210, leaving an 80-degree gap from 210 to 290 that contains the top of the
 * circle, where the arrowhead is drawn.
 */
private const val ROTATE_GLYPH_START_ANGLE = -70F

private val SelectionStrokeWidth: Dp = 1.5.dp
private const val ROTATE_GLYPH_SWEEP_ANGLE = 280F
/**
 * Arrowhead length as a fraction of the glyph's smaller side; at the 12dp glyph size this gives
 * about 4.1dp.
 */
private const val ROTATE_GLYPH_ARROW_FRACTION = 0.34F
/**
 * Arc stroke width as a fraction of the glyph's smaller side; 12dp times 0.16 gives about 1.9dp.
 */
private const val ROTATE_GLYPH_STROKE_FRACTION = 0.16F
private val HandleConnectorWidth: Dp = 1.5.dp

/**
 * Distance past the shape's unrotated top edge at which the rotate handle's center sits, before
 * the item rotation is applied.
 */
val ShapeRotateHandleGap: Dp = 30.dp
val ShapeRotateHandleVisualSize: Dp = 22.dp
val ShapeRotateGlyphSize: Dp = 12.dp
/**
 * Passed to cornerHandleTrack as minClearancePx, after conversion to pixels.
 */
val ShapeRadiusHandleMinInset: Dp = 20.dp
val ShapeRadiusHandleVisualSize: Dp = 12.dp

/**
 * A single placed shape with its selection UI: a dashed frame, resize handles, a rotate handle and,
 * for shapes that have one, a circular corner-radius handle. Tapping selects the shape and dragging
 * the body moves it. Screen coordinates are grouped into a [ShapeItemGeometry] so the handles are
 * just transforms on it.
 */
@Composable
fun DrawShapeItem(
    item: DrawShape,
    isActive: Boolean,
    isShapeToolActive: Boolean,
    containerSize: Size,
    commands: DrawShapeCommands,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val snapConfig = rememberDrawSnapConfig()
    // Chrome needs both flags, so an active item keeps drawing bare while another tool is in use.
    val isSelected = isActive && isShapeToolActive
    // The anchor's x, y, width and height are used below as container pixels: the sizes go through
    // toDp, and the center is x plus half the width.
    val anchor = item.anchorIn(containerSize)
    // Selection chrome (handles, connectors, frame) hangs off the box edge; grow the box to
    // include the handles' positions so it is never clipped and stays centered on the item.
    val touchHalfPx = with(density) { (DrawShapeHandleTouchSize / 2f).toPx() }
    // Dp values are converted here once, so shapeItemGeometry works only in pixels.
    val rotateGapPx = with(density) { ShapeRotateHandleGap.toPx() }
    val radiusInsetMinPx = with(density) { ShapeRadiusHandleMinInset.toPx() }
    val geometry = shapeItemGeometry(
        item = item,
        anchor = anchor,
        isSelected = isSelected,
        touchHalfPx = touchHalfPx,
        rotateGapPx = rotateGapPx,
        radiusInsetMinPx = radiusInsetMinPx,
    )

    // The policy is rebuilt only when geometry changes by equality, so it always places the box
    // from the current center and half-extents.
    val policy = remember(geometry) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
                // Unbounded constraints let the chrome-sized box keep its explicit size even where
                // it extends past the container.
                val placeable = measurables.first().measure(Constraints())
                // The layout takes the full incoming size and places the box's top-left at center
                // minus half-extents. With center (200, 150) and half-extents (60, 40), the box
                // goes at (140, 110).
                return layout(constraints.maxWidth, constraints.maxHeight) {
                    placeable.place(
                        x = (geometry.centerXPx - geometry.halfWidthPx).roundToInt(),
                        y = (geometry.centerYPx - geometry.halfHeightPx).roundToInt(),
                    )
                }
            }
        }
    }
    Layout(
        modifier = modifier.fillMaxSize(),
        measurePolicy = policy,
        content = {
            Box(
                modifier = Modifier.size(
                    with(density) { (geometry.halfWidthPx * 2).toDp() },
                    with(density) { (geometry.halfHeightPx * 2).toDp() },
                ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The shape turns as one rigid body around the box center.
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(
                            with(density) { anchor.width.toDp() },
                            with(density) { anchor.height.toDp() },
                        )
                        .graphicsLayer { rotationZ = item.rotation }
                        .pointerInput(item.id, isShapeToolActive) {
                            // Because isShapeToolActive is a key, toggling the tool restarts this
                            // block. While the tool is off, the block returns at once and installs
                            // no tap detection.
                            if (!isShapeToolActive) return@pointerInput
                            detectTapGestures { commands.select(item.id) }
                        }
                        .pointerInput(item.id, isShapeToolActive, containerSize, snapConfig, item.rotation) {
                            if (!isShapeToolActive) return@pointerInput
                            detectDragGestures(
                                onDragStart = {
                                    commands.select(item.id)
                                    commands.beginMove()
                                },
                                onDragEnd = commands::endMove,
                                onDragCancel = commands::endMove,
                                onDrag = { change, drag ->
                                    change.consume()
                                    commands.move(drag.rotateBy(item.rotation), containerSize, snapConfig)
                                },
                            )
                        },
                ) {
                    // Flips are 180-degree turns about the Y or X axis, which mirror the drawing.
                    // rotationZ counter-turns the drawing by rotationOffset inside the outer
                    // rotation.
                    Canvas(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer {
                                rotationY = if (item.isFlippedH) 180F else 0F
                                rotationX = if (item.isFlippedV) 180F else 0F
                                rotationZ = -item.rotationOffset
                            },
                    ) {
                        drawDrawShape(item, shapeSize = size, containerSize = containerSize)
                    }
                    // The frame is inside the rotated box, so it turns with the shape and outlines
                    // its unrotated rectangle.
                    if (isSelected) {
                        SelectionFrame(modifier = Modifier.fillMaxSize())
                    }
                }
                // Handles live in the unrotated outer box. Their positions arrive already rotated
                // from geometry, so the handle boxes stay upright and their drag deltas are in
                // screen orientation.
                if (isSelected) {
                    HandleConnectors(
                        shapeTopEdgeOffset = geometry.topEdgeOffset,
                        rotateHandleOffset = geometry.rotateHandleOffset,
                        placement = geometry.cornerHandle,
                    )
                    // Each DrawShapeHandle entry gets a resize dot, placed from
                    // geometry.resizeHandleOffset for that entry.
                    DrawShapeHandle.entries.forEach { handle ->
                        ResizeHandle(
                            handle = handle,
                            handleOffset = geometry.resizeHandleOffset(handle),
                            containerSize = containerSize,
                            commands = commands,
                        )
                    }
                    // The corner-radius handle appears only when the shape kind produced a track.
                    geometry.cornerHandle?.let { corner ->
                        CornerRadiusHandle(item = item, placement = corner, commands = commands)
                    }
                    // Composed last, so the rotate handle draws above the other handles and is
                    // hit-tested first where they overlap.
                    RotateHandle(
                        item = item,
                        handleOffset = geometry.rotateHandleOffset,
                        commands = commands,
                    )
                }
            }
        },
    )
}

/**
 * A shape item's screen-space metrics: the item center, the laid-out box half-extents (grown to
 * fit the selection handles when selected) and the rotated handle offsets relative to the center.
 */
private fun shapeItemGeometry(
    item: DrawShape,
    anchor: DrawShapeAnchor,
    isSelected: Boolean,
    touchHalfPx: Float,
    rotateGapPx: Float,
    radiusInsetMinPx: Float,
): ShapeItemGeometry {
    val iconSize = Size(anchor.width, anchor.height)
    val halfW = anchor.width / 2f
    val halfH = anchor.height / 2f
    // Item rotation, in the degrees that rotationZ takes. Every offset below is relative to the
    // item center and passed through rotateBy with this angle, so it lines up with the rotated
    // layer.
    val angle = item.rotation
    fun rotated(point: Offset): Offset = point.rotateBy(angle)
    val topLeft = rotated(Offset(-halfW, -halfH))
    val topRight = rotated(Offset(halfW, -halfH))
    val bottomLeft = rotated(Offset(-halfW, halfH))
    val bottomRight = rotated(Offset(halfW, halfH))
    val topEdge = rotated(Offset(0f, -halfH))
    // The rotate handle is rotateGapPx beyond the top edge. For a height of 100 and a gap of 30,
    // the unrotated point is (0, -80) before rotation.
    val rotateHandleAnchor = rotated(Offset(0f, -halfH - rotateGapPx))
    // The corner handle's track depends on the shape kind; kinds without one get no handle.
    val cornerTrack = item.kind.cornerHandleTrack(sizePx = iconSize, minClearancePx = radiusInsetMinPx)
    // The handle point comes from the item's current cornerRadiusFraction. The track vertex is
    // kept as the other end of the connector line.
    val cornerHandle = cornerTrack?.let { track ->
        CornerHandlePlacement(
            track = track,
            rotationDegrees = angle,
            vertexOffset = rotated(track.vertex),
            handleOffset = rotated(track.handleOffsetFor(item.cornerRadiusFraction)),
        )
    }

    // Bounds over everything selection chrome points at; a 0-based max only ever *expands* the
    // rotated-corner box, so it stays centered on the anchor and grows to cover the handle extents.
    val bounds = rotatedHalfExtent(iconSize, angle)
    // When the item is unselected, the chrome list is empty and the ?: 0f fallbacks leave the box
    // at the rotated shape bounds.
    val chrome = if (isSelected) {
        buildList {
            add(topLeft); add(topRight); add(bottomLeft); add(bottomRight); add(rotateHandleAnchor)
            cornerHandle?.let { add(it.handleOffset) }
        }
    } else {
        emptyList()
    }
    // Each chrome point is padded by half the touch target. For an unrotated 100 by 60 shape, a
    // touch half of 24 and a gap of 30, the corners give 50 + 24 = 74 across. The rotate handle at
    // y = -60 gives 60 + 24 = 84, so the box half-extents become (74, 84) over bounds of (50, 30).
    val chromeHalfW = chrome.maxOfOrNull { abs(it.x) + touchHalfPx } ?: 0f
    val chromeHalfH = chrome.maxOfOrNull { abs(it.y) + touchHalfPx } ?: 0f
    // The center is the anchor's top-left plus half its size. The half-extents are the box's, not
    // the shape's.
    return ShapeItemGeometry(
        centerXPx = anchor.x + halfW,
        centerYPx = anchor.y + halfH,
        halfWidthPx = maxOf(bounds.width, chromeHalfW),
        halfHeightPx = maxOf(bounds.height, chromeHalfH),
        topStartOffset = topLeft,
        topEndOffset = topRight,
        bottomStartOffset = bottomLeft,
        bottomEndOffset = bottomRight,
        topEdgeOffset = topEdge,
        rotateHandleOffset = rotateHandleAnchor,
        cornerHandle = cornerHandle,
    )
}

/** Thin connectors tying the circular and rotate handles back to the shape. */
@Composable
private fun BoxScope.HandleConnectors(
    shapeTopEdgeOffset: Offset,
    rotateHandleOffset: Offset,
    placement: CornerHandlePlacement?,
) {
    val tint = ILovePDFColors.current.accent.highlight
    val strokePx = with(LocalDensity.current) { HandleConnectorWidth.toPx() }
    Canvas(modifier = Modifier.matchParentSize()) {
        // Offsets are relative to the item center, which is this box's center, so the center is
        // added back. One line runs from the top-edge midpoint to the rotate handle, and another
        // from the track vertex to the corner handle.
        val boxCenter = Offset(this.size.width / 2f, this.size.height / 2f)
        drawLine(tint, boxCenter + shapeTopEdgeOffset, boxCenter + rotateHandleOffset, strokePx, StrokeCap.Round)
        placement?.let {
            drawLine(tint, boxCenter + it.vertexOffset, boxCenter + it.handleOffset, strokePx, StrokeCap.Round)
        }
    }
}

/** The dashed rectangle framing the selected shape. */
@Composable
private fun SelectionFrame(modifier: Modifier = Modifier) {
    val tint = ILovePDFColors.current.accent.highlight
    val density = LocalDensity.current
    val strokePx = with(density) { SelectionStrokeWidth.toPx() }
    // A dash and a gap of the same 6dp length alternate around the frame.
    val dashPx = with(density) { 6.dp.toPx() }
    Canvas(modifier = modifier) {
        drawRect(
            color = tint,
            style = Stroke(
                width = strokePx,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashPx, dashPx)),
            ),
        )
    }
}

/**
 * A resize dot whose drag reaches commands.resize with the handle identity and container size.
 * Because the dot box is upright, the delta is passed on without rotation.
 */
@Composable
private fun BoxScope.ResizeHandle(
    handle: DrawShapeHandle,
    handleOffset: Offset,
    containerSize: Size,
    commands: DrawShapeCommands,
) = ShapeHandleBox(
    handleOffset = handleOffset,
    pointerKeys = arrayOf(handle, containerSize),
    onDragStart = commands::beginResize,
    onDragEnd = commands::endResize,
    onDrag = { drag -> commands.resize(handle, drag, containerSize) },
) { HandleDot(DrawShapeHandleVisualSize) }

/**
 * Circular handle that sets the shape's corner radius. The drag is tracked as the handle's
 * distance along its track, measured in the item's unrotated frame, so it follows the item's
 * rotation.
 */
@Composable
private fun BoxScope.CornerRadiusHandle(
    item: DrawShape,
    placement: CornerHandlePlacement,
    commands: DrawShapeCommands,
) {
    // Distance of the handle along its track, kept within the track's range. Reset per shape.
    var travelAccumulator by remember(item.id) { mutableStateOf(0f) }

    // The only pointer key is item.id, so a drag survives placement changes. ShapeHandleBox keeps
    // the lambdas current, and each frame reads the latest placement.
    ShapeHandleBox(
        handleOffset = placement.handleOffset,
        pointerKeys = arrayOf(item.id),
        onDragStart = {
            // Start from the handle's current position so travel is continuous from where it sits.
            travelAccumulator = placement.track.distanceFor(item.cornerRadiusFraction)
            commands.beginCornerRadius()
        },
        onDragEnd = commands::endCornerRadius,
        onDrag = { drag ->
            // Undo the item's rotation before projecting the drag onto the track.
            val localDrag = drag.rotateBy(-placement.rotationDegrees)
            travelAccumulator = placement.track.coerceDistance(
                travelAccumulator + placement.track.travelAlong(localDrag),
            )
            commands.setCornerRadius(placement.track.fractionFor(travelAccumulator))
        },
    ) {
        // The fraction set by each drag frame comes back as a new placement on recomposition. The
        // running distance stays in travelAccumulator, so it is not re-derived from that fraction
        // on every frame.
        HandleDot(ShapeRadiusHandleVisualSize)
    }
}

@Composable
private fun BoxScope.RotateHandle(
    item: DrawShape,
    handleOffset: Offset,
    commands: DrawShapeCommands,
) {
    val tint = ILovePDFColors.current.accent.highlight
    // Tracks the finger position relative to the item center. It is seeded with the handle offset
    // and then grows by each drag delta, so a handle at (0, -80) dragged 80 to the right becomes
    // (80, -80) before rotationDegreesFromVector turns it into the angle passed to rotate.
    var dragVector by remember(item.id) { mutableStateOf(Offset.Zero) }

    // This handle box is also upright, so the deltas added to dragVector are in screen
    // orientation, the same frame as handleOffset.
    ShapeHandleBox(
        handleOffset = handleOffset,
        pointerKeys = arrayOf(item.id),
        onDragStart = {
            dragVector = handleOffset
            commands.beginRotate()
        },
        onDragEnd = commands::endRotate,
        onDrag = { drag ->
            dragVector += drag
            // Skip vectors too short to give a stable angle.
            if (dragVector.getDistance() > 1f) commands.rotate(rotationDegreesFromVector(dragVector))
            Unit
        },
    ) {
        // A white disc with the rotate glyph centered in it, drawn in the accent highlight color.
        Box(
            modifier = Modifier
                .size(ShapeRotateHandleVisualSize)
                .clip(CircleShape)
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            RotateGlyph(color = tint)
        }
    }
}

/** Offset + pointer-captured drag box used by every handle; touch target centered on the handle point. */
@Composable
private fun BoxScope.ShapeHandleBox(
    handleOffset: Offset,
    pointerKeys: Array<out Any?>,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
    onDrag: (Offset) -> Unit,
    content: @Composable () -> Unit,
) {
    // The pointerInput coroutine restarts only when pointerKeys change. These wrappers let it call
    // the newest callbacks, which capture the placement and offsets from the latest recomposition;
    // without them a drag would keep the values from when the gesture began.
    val currentOnDragStart by rememberUpdatedState(onDragStart)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)
    val currentOnDrag by rememberUpdatedState(onDrag)
    // The box is centered and then shifted by handleOffset, so the touch target's center matches
    // the connector endpoints, which are also drawn from the box center.
    Box(
        modifier = Modifier
            .align(Alignment.Center)
            .offset { IntOffset(handleOffset.x.roundToInt(), handleOffset.y.roundToInt()) }
            .size(DrawShapeHandleTouchSize)
            .pointerInput(*pointerKeys) {
                // A cancel calls the end callback too, so every begin call made in onDragStart is
                // followed by exactly one end call.
                detectDragGestures(
                    onDragStart = { currentOnDragStart() },
                    onDragEnd = { currentOnDragEnd() },
                    onDragCancel = { currentOnDragEnd() },
                    onDrag = { change, drag ->
                        change.consume()
                        currentOnDrag(drag)
                    },
                )
            },
        contentAlignment = Alignment.Center,
    ) { content() }
}

/**
 * Used for both the resize dots and the corner-radius handle: a white disc of the given size with
 * a 2dp accent ring.
 */
@Composable
internal fun HandleDot(size: Dp) {
    val tint = ILovePDFColors.current.accent.highlight
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(Color.White)
            .border(2.dp, tint, CircleShape),
    )
}

@Composable
private fun RotateGlyph(color: Color) {
    Canvas(modifier = Modifier.size(ShapeRotateGlyphSize)) {
        // Stroke width scales with the glyph, so the arc and arrow keep their proportions at any
        // glyph size.
        val stroke = size.minDimension * ROTATE_GLYPH_STROKE_FRACTION
        // Insetting by half the stroke and shrinking the arc by the full stroke keeps the stroke's
        // outer edge inside the canvas.
        val inset = stroke / 2f
        drawArc(
            color = color,
            startAngle = ROTATE_GLYPH_START_ANGLE,
            sweepAngle = ROTATE_GLYPH_SWEEP_ANGLE,
            useCenter = false,
            topLeft = Offset(inset, inset),
            size = Size(size.width - stroke, size.height - stroke),
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
        // The arrowhead sits at the top middle, on the arc's stroke centerline, inside the gap the
        // sweep leaves open.
        val arrowCenter = Offset(size.width / 2f, inset)
        val arrowSize = size.minDimension * ROTATE_GLYPH_ARROW_FRACTION
        // A triangle arrowSize long pointing toward +x, with a vertical base arrowSize tall
        // centered on arrowCenter.
        val arrow = Path().apply {
            moveTo(arrowCenter.x, arrowCenter.y - arrowSize / 2f)
            lineTo(arrowCenter.x + arrowSize, arrowCenter.y)
            lineTo(arrowCenter.x, arrowCenter.y + arrowSize / 2f)
            close()
        }
        drawPath(path = arrow, color = color)
    }
}
