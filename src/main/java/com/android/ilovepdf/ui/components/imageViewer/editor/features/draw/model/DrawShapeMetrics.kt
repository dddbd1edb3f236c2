/*
 * Geometry helpers for drawn shapes on the image editor canvas, where each shape's position and
 * size are fractions of the canvas (0..1) that are multiplied by the canvas size to get pixels.
 * Tap creation goes through defaultShapeRect; drag creation goes through shapeRectFromDrag, with
 * isShapeDragBigEnough deciding whether a drag counts. resizeShapeRect turns a handle drag into
 * new edges and, for rotated shapes, re-anchors the corner opposite the handle. Rotation values
 * are kept in [0, 360) and snap to 15° steps within 4°. Slider helpers map 0..100 to border widths
 * of 1..40 px and to opacities of 0..1.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.model

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Smallest width or height as a canvas fraction; clampToShapeSizeBounds and resizeShapeRect
 * enforce it.
 */
const val MIN_DRAW_SHAPE_SIZE_FRACTION = 0.04f
/**
 * A default shape's side is this fraction of the shorter canvas side.
 */
const val DEFAULT_DRAW_SHAPE_SIZE_FRACTION = 0.4f
const val DEFAULT_ROUNDED_CORNER_FRACTION = 0.36f
const val SHAPE_ROTATION_SNAP_DEGREES = 15f
const val DEFAULT_SHAPE_BORDER_SLIDER_VALUE = 12

private const val SHAPE_ROTATION_SNAP_THRESHOLD_DEGREES = 4f
/**
 * A drag counts only once it moves at least this canvas fraction on one axis.
 */
private const val DRAFT_MIN_DRAG_FRACTION = 0.05f

fun DrawShapeKind.defaultCornerRadiusFraction(): Float = when (this) {
    DrawShapeKind.ROUNDED_RECTANGLE -> DEFAULT_ROUNDED_CORNER_FRACTION
    else -> 0f
}

/**
 * The fraction scales the largest radius that fits, which is half the shorter side: 0.36 on a
 * 200x100 px shape gives 0.36 * 50 = 18 px. Zero or negative sizes give 0.
 */
fun cornerRadiusPx(
    fraction: Float,
    widthPx: Float,
    heightPx: Float,
): Float {
    if (widthPx <= 0f || heightPx <= 0f) return 0f
    val maxRadius = minOf(widthPx, heightPx) / 2f
    return fraction.coerceIn(0f, 1f) * maxRadius
}

fun DrawShape.cornerRadiusPxIn(sizePx: Size): Float =
    cornerRadiusPx(cornerRadiusFraction, sizePx.width, sizePx.height)

/**
 * Standard rotation matrix; since Compose's y axis points down, positive degrees turn the offset
 * clockwise on screen.
 */
fun Offset.rotateBy(degrees: Float): Offset {
    if (degrees == 0f) return this
    val radians = degrees * (PI / 180.0)
    val cos = kotlin.math.cos(radians).toFloat()
    val sin = sin(radians).toFloat()
    return Offset(
        x = x * cos - y * sin,
        y = x * sin + y * cos,
    )
}

/**
 * Uses the same position clamp as the other helpers, finds the pixel center, and returns the
 * axis-aligned box around the rotated shape.
 */
fun DrawShape.rotatedBoundsIn(canvasSize: Size): Rect {
    val sizePx = sizeInPx(canvasSize)
    val clampedPosition = position.clampToShapeBounds(size)
    val topLeftPx = Offset(
        x = clampedPosition.x * canvasSize.width,
        y = clampedPosition.y * canvasSize.height,
    )
    val center = topLeftPx + Offset(sizePx.width / 2f, sizePx.height / 2f)
    val halfExtent = rotatedHalfExtent(sizePx, rotation)
    return Rect(
        left = center.x - halfExtent.width,
        top = center.y - halfExtent.height,
        right = center.x + halfExtent.width,
        bottom = center.y + halfExtent.height,
    )
}

fun DrawShape.sizeInPx(canvasSize: Size): Size =
    Size(size.width * canvasSize.width, size.height * canvasSize.height)

// Half width/height of the axis-aligned box that encloses the rotated shape.
fun rotatedHalfExtent(sizePx: Size, rotationDegrees: Float): Size {
    // Example: 100x50 px at 90° gives cos 0 and sin 1, so the half extents are 25 and 50; at 45°
    // both are about (50 + 25) * 0.707 ≈ 53.
    val radians = rotationDegrees * (PI / 180.0)
    val cos = abs(kotlin.math.cos(radians)).toFloat()
    val sin = abs(sin(radians)).toFloat()
    val halfWidth = sizePx.width / 2f
    val halfHeight = sizePx.height / 2f
    return Size(
        width = halfWidth * cos + halfHeight * sin,
        height = halfWidth * sin + halfHeight * cos,
    )
}

const val MAX_DRAW_SHAPE_BORDER_WIDTH_PX = 40f
const val MIN_DRAW_SHAPE_BORDER_WIDTH_PX = 1f
/**
 * borderWidth is scaled by the uniform factor that authoringCanvas.calculateScale gives for the
 * target size, and is never drawn thinner than 1 px.
 */
fun DrawShape.borderWidthPxIn(canvasSize: Size): Float {
    val scale = authoringCanvas.calculateScale(canvasSize)
    return (borderWidth * scale.uniform).coerceAtLeast(MIN_DRAW_SHAPE_BORDER_WIDTH_PX)
}

fun DrawShape.borderWidthPxIn(targetWidth: Float, targetHeight: Float): Float {
    val scale = authoringCanvas.calculateScale(targetWidth, targetHeight)
    return (borderWidth * scale.uniform).coerceAtLeast(MIN_DRAW_SHAPE_BORDER_WIDTH_PX)
}

/**
 * Linear map: 0 gives 1 px, 100 gives 40 px, and 50 gives 20.5 px; out-of-range values are clamped
 * first.
 */
fun sliderToShapeBorderWidthPx(value: Int): Float {
    val t = value.coerceIn(0, 100) / 100f
    return MIN_DRAW_SHAPE_BORDER_WIDTH_PX +
        t * (MAX_DRAW_SHAPE_BORDER_WIDTH_PX - MIN_DRAW_SHAPE_BORDER_WIDTH_PX)
}

/**
 * Inverse of sliderToShapeBorderWidthPx, rounded: 20.5 px gives t 0.5 and slider 50.
 */
fun shapeBorderWidthPxToSlider(widthPx: Float): Int {
    val clamped = widthPx.coerceIn(MIN_DRAW_SHAPE_BORDER_WIDTH_PX, MAX_DRAW_SHAPE_BORDER_WIDTH_PX)
    val t = (clamped - MIN_DRAW_SHAPE_BORDER_WIDTH_PX) /
        (MAX_DRAW_SHAPE_BORDER_WIDTH_PX - MIN_DRAW_SHAPE_BORDER_WIDTH_PX)
    return (t * 100f).roundToInt()
}

fun sliderToShapeOpacity(value: Int): Float = value.coerceIn(0, 100) / 100f

fun shapeOpacityToSlider(opacity: Float): Int = (opacity.coerceIn(0f, 1f) * 100f).roundToInt()

/**
 * Each side is kept within [0.04, 1] of the canvas.
 */
fun Size.clampToShapeSizeBounds(): Size = Size(
    width = width.coerceIn(MIN_DRAW_SHAPE_SIZE_FRACTION, 1f),
    height = height.coerceIn(MIN_DRAW_SHAPE_SIZE_FRACTION, 1f),
)

/**
 * Keeps the shape on the canvas; if a side exceeds 1, the upper bound becomes 0 and the shape sits
 * at the origin.
 */
fun Offset.clampToShapeBounds(shapeSize: Size): Offset = Offset(
    x = x.coerceIn(0f, (1f - shapeSize.width).coerceAtLeast(0f)),
    y = y.coerceIn(0f, (1f - shapeSize.height).coerceAtLeast(0f)),
)

/**
 * Builds a square in pixels centered on the tap: on a 1000x500 canvas the side is 200 px, so the
 * fractions are 0.2 wide and 0.4 tall, and the position is pushed inside the canvas.
 */
fun defaultShapeRect(
    centerOffset: Offset,
    canvasSize: Size,
): Pair<Offset, Size> {
    // With no canvas size, it falls back to the origin and 0.4 x 0.4 fractions.
    if (canvasSize.width <= 0f || canvasSize.height <= 0f) {
        return Offset.Zero to Size(
            DEFAULT_DRAW_SHAPE_SIZE_FRACTION,
            DEFAULT_DRAW_SHAPE_SIZE_FRACTION,
        )
    }
    val baseSidePx = minOf(canvasSize.width, canvasSize.height) * DEFAULT_DRAW_SHAPE_SIZE_FRACTION
    val defaultSize = Size(
        width = baseSidePx / canvasSize.width,
        height = baseSidePx / canvasSize.height,
    ).clampToShapeSizeBounds()
    val anchor = normalizeOffsetToCanvas(centerOffset, canvasSize)
    val position = Offset(
        x = anchor.x - defaultSize.width / 2f,
        y = anchor.y - defaultSize.height / 2f,
    ).clampToShapeBounds(defaultSize)
    return position to defaultSize
}

/**
 * The rect is the bounding box of the two points, so any drag direction works. Size is clamped
 * before position so tiny drags still give a 0.04 shape that fits.
 */
fun shapeRectFromDrag(
    startOffset: Offset,
    currentOffset: Offset,
    canvasSize: Size,
): Pair<Offset, Size> {
    val start = normalizeOffsetToCanvas(startOffset, canvasSize)
    val end = normalizeOffsetToCanvas(currentOffset, canvasSize)
    val rawSize = Size(
        width = abs(end.x - start.x),
        height = abs(end.y - start.y),
    ).clampToShapeSizeBounds()
    val position = Offset(
        x = minOf(start.x, end.x),
        y = minOf(start.y, end.y),
    ).clampToShapeBounds(rawSize)
    return position to rawSize
}

/**
 * Either axis reaching 0.05 is enough; an empty canvas never counts.
 */
fun isShapeDragBigEnough(
    startOffset: Offset,
    currentOffset: Offset,
    canvasSize: Size,
): Boolean {
    if (canvasSize.width <= 0f || canvasSize.height <= 0f) return false
    val start = normalizeOffsetToCanvas(startOffset, canvasSize)
    val end = normalizeOffsetToCanvas(currentOffset, canvasSize)
    return abs(end.x - start.x) >= DRAFT_MIN_DRAG_FRACTION ||
        abs(end.y - start.y) >= DRAFT_MIN_DRAG_FRACTION
}

/**
 * The pixel delta is moved into the shape's unrotated frame so that a handle follows the finger
 * along the rotated edges. An empty canvas returns the input unchanged.
 */
fun resizeShapeRect(
    position: Offset,
    size: Size,
    handle: DrawShapeHandle,
    deltaPx: Offset,
    canvasSize: Size,
    rotationDegrees: Float,
): Pair<Offset, Size> {
    if (canvasSize.width <= 0f || canvasSize.height <= 0f) {
        return position to size
    }
    val localDelta = deltaPx.rotateBy(-rotationDegrees)
    val minSize = MIN_DRAW_SHAPE_SIZE_FRACTION
    var left = position.x
    var top = position.y
    var right = position.x + size.width
    var bottom = position.y + size.height

    val normalizedDelta = offsetDeltaToNormalized(localDelta, canvasSize)
    val dx = normalizedDelta.x
    val dy = normalizedDelta.y

    // Each handle moves only the two edges it touches; the other two edges stay where they were.
    when (handle) {
        DrawShapeHandle.TOP_START -> {
            left += dx
            top += dy
        }
        DrawShapeHandle.TOP_END -> {
            right += dx
            top += dy
        }
        DrawShapeHandle.BOTTOM_START -> {
            left += dx
            bottom += dy
        }
        DrawShapeHandle.BOTTOM_END -> {
            right += dx
            bottom += dy
        }
    }

    // The dragged edges are clamped against the opposite edges first; the opposite edges then use
    // the new dragged edges. Near the canvas edge the minimum size can give way: left 0.98 forces
    // right to 1, leaving a width of 0.02.
    val startSide = handle == DrawShapeHandle.TOP_START || handle == DrawShapeHandle.BOTTOM_START
    val topSide = handle == DrawShapeHandle.TOP_START || handle == DrawShapeHandle.TOP_END
    if (startSide) {
        left = left.coerceIn(0f, (right - minSize).coerceAtLeast(0f))
        right = right.coerceIn((left + minSize).coerceAtMost(1f), 1f)
    } else {
        right = right.coerceIn((left + minSize).coerceAtMost(1f), 1f)
        left = left.coerceIn(0f, (right - minSize).coerceAtLeast(0f))
    }
    if (topSide) {
        top = top.coerceIn(0f, (bottom - minSize).coerceAtLeast(0f))
        bottom = bottom.coerceIn((top + minSize).coerceAtMost(1f), 1f)
    } else {
        bottom = bottom.coerceIn((top + minSize).coerceAtMost(1f), 1f)
        top = top.coerceIn(0f, (bottom - minSize).coerceAtLeast(0f))
    }

    val resizedSize = Size(right - left, bottom - top)
    // Without rotation, the clamped edges give the position directly.
    if (rotationDegrees == 0f) {
        return Offset(left, top) to resizedSize
    }
    // With rotation, the new size is placed so the corner opposite the handle stays fixed on
    // screen, replacing the left and top computed above.
    val anchoredPosition = anchoredPositionAfterResize(
        position = position,
        size = size,
        resizedSize = resizedSize,
        handle = handle,
        canvasSize = canvasSize,
        rotationDegrees = rotationDegrees,
    )
    return anchoredPosition to resizedSize
}

// Keeps the corner opposite to the dragged handle in place when a rotated shape is resized.
private fun anchoredPositionAfterResize(
    position: Offset,
    size: Size,
    resizedSize: Size,
    handle: DrawShapeHandle,
    canvasSize: Size,
    rotationDegrees: Float,
): Offset {
    // Offset in px from the center to the opposite corner before the resize; TOP_START gives sign
    // (1, 1), the bottom-end corner.
    val oppositeOld = Offset(
        x = oppositeCornerSign(handle).x * (size.width * canvasSize.width) / 2f,
        y = oppositeCornerSign(handle).y * (size.height * canvasSize.height) / 2f,
    )
    val oppositeNew = Offset(
        x = oppositeCornerSign(handle).x * (resizedSize.width * canvasSize.width) / 2f,
        y = oppositeCornerSign(handle).y * (resizedSize.height * canvasSize.height) / 2f,
    )
    // Rotating the change in the corner offset back to canvas axes gives the center shift.
    // Unrotated check: width 100 to 80 px from TOP_START gives 50 - 40 = +10 px, so the right edge
    // stays at the same x.
    val centerDelta = offsetDeltaToNormalized((oppositeOld - oppositeNew).rotateBy(rotationDegrees), canvasSize)
    val newCenter = Offset(
        x = position.x + size.width / 2f + centerDelta.x,
        y = position.y + size.height / 2f + centerDelta.y,
    )
    // The final clamp can shift the shape near canvas edges, so the anchor is held only while the
    // shape fits.
    return Offset(
        x = newCenter.x - resizedSize.width / 2f,
        y = newCenter.y - resizedSize.height / 2f,
    ).clampToShapeBounds(resizedSize)
}

/**
 * Signs of the corner diagonally across from the handle, on the x (start or end) and y (top or
 * bottom) axes.
 */
private fun oppositeCornerSign(handle: DrawShapeHandle): Offset = when (handle) {
    DrawShapeHandle.TOP_START -> Offset(1f, 1f)
    DrawShapeHandle.TOP_END -> Offset(-1f, 1f)
    DrawShapeHandle.BOTTOM_START -> Offset(1f, -1f)
    DrawShapeHandle.BOTTOM_END -> Offset(-1f, -1f)
}

fun DrawShapeKind.supportsCornerRadius(): Boolean = this != DrawShapeKind.ELLIPSE

/**
 * Returns null for zero sizes and for ellipses. Rectangles use a 45° unit direction and a length
 * of min(half sides) * √2: a 200x100 px shape gives a length of about 70.7 and caps clearance at
 * 0.35 * 70.7 ≈ 24.7. Triangles run straight down with a length of half the height.
 */
fun DrawShapeKind.cornerHandleTrack(sizePx: Size, minClearancePx: Float): ShapeCornerHandleTrack? {
    val halfWidth = sizePx.width / 2f
    val halfHeight = sizePx.height / 2f
    if (halfWidth <= 0f || halfHeight <= 0f) return null
    return when (this) {
        DrawShapeKind.ROUNDED_RECTANGLE,
        DrawShapeKind.RECTANGLE -> {
            val diagonal = 1f / sqrt(2.0).toFloat()
            val trackLength = minOf(halfWidth, halfHeight) * sqrt(2.0).toFloat()
            ShapeCornerHandleTrack(
                Offset(-halfWidth, -halfHeight),
                Offset(diagonal, diagonal),
                minClearancePx.coerceAtMost(MAX_CORNER_HANDLE_CLEARANCE_RATIO * trackLength),
                trackLength,
            )
        }
        DrawShapeKind.TRIANGLE ->
            ShapeCornerHandleTrack(
                Offset(0f, -halfHeight),
                Offset(0f, 1f),
                minClearancePx.coerceAtMost(MAX_CORNER_HANDLE_CLEARANCE_RATIO * halfHeight),
                halfHeight,
            )
        DrawShapeKind.ELLIPSE -> null
    }
}

private const val MAX_CORNER_HANDLE_CLEARANCE_RATIO = 0.35f

/**
 * Kotlin's % keeps the dividend's sign, so -30 gives -30 and then 330; the result is always in [0,
 * 360).
 */
fun normalizeShapeRotation(degrees: Float): Float {
    var normalized = degrees % 360f
    if (normalized < 0f) normalized += 360f
    return normalized
}

/**
 * Example: 47 / 15 ≈ 3.13 rounds to 45, which is 2° away, so it snaps to 45. 52 rounds to 45 but
 * is 7° away, so it stays 52. 358 rounds to 360 and becomes 0.
 */
fun snapShapeRotation(degrees: Float): Float {
    val normalized = normalizeShapeRotation(degrees)
    val snapped = (normalized / SHAPE_ROTATION_SNAP_DEGREES).roundToInt() *
        SHAPE_ROTATION_SNAP_DEGREES
    return if (abs(normalized - snapped) <= SHAPE_ROTATION_SNAP_THRESHOLD_DEGREES) {
        normalizeShapeRotation(snapped)
    } else {
        normalized
    }
}

/**
 * atan2 gives 0 for a vector pointing right; adding 90 makes straight up (0, -1) give 0 and
 * pointing right give 90, matching rotateBy's clockwise sense.
 */
fun rotationDegreesFromVector(vector: Offset): Float =
    normalizeShapeRotation(
        (atan2(vector.y.toDouble(), vector.x.toDouble()) * 180.0 / PI).toFloat() + 90f,
    )
