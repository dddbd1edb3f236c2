/*
 * Geometry for a crop editor in which an image rect is scaled and rotated about its centre beneath
 * a crop frame. Frame corners are projected onto the image's rotated axes (u = (cos, sin), v =
 * (-sin, cos)), which turns coverage into per-axis interval checks. For frame panning, the
 * feasible translations form a rotated rectangle. That rectangle is clipped against the viewport's
 * allowed translations, and the nearest remaining point to the requested pan is chosen. A separate
 * helper converts the frame size from canvas units to source-bitmap pixels.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * For each frame corner, the offset from the translated pivot is projected onto both axes and
 * divided by the matching half extent; the largest ratio is the scale at which that corner just
 * touches the image edge. For example, an unrotated 200x100 image centred at the origin and a
 * corner at (120, 30) give max(1.2, 0.6) = 1.2. Returns 1 when either rect is empty.
 */
internal fun calculateMinimumScaleToCoverFrame(
    imageRect: Rect,
    frameRect: Rect,
    rotationDegrees: Float,
    imageTranslation: Offset
): Float {
    if (!imageRect.hasArea() || !frameRect.hasArea()) return 1f
    val r = Math.toRadians(rotationDegrees.toDouble())
    val cos = cos(r).toFloat()
    val sin = sin(r).toFloat()
    val uAxis = Offset(cos, sin)
    val vAxis = Offset(-sin, cos)
    val pivot = imageRect.center + imageTranslation
    val halfW = (imageRect.width) / 2f
    val halfH = (imageRect.height) / 2f
    return corners(frameRect).maxOf { corner ->
        val delta = corner - pivot
        max(abs(delta.dot(uAxis)) / halfW, abs(delta.dot(vAxis)) / halfH)
    }.coerceAtLeast(0f)
}

/**
 * Each frame corner is mapped back into unrotated, unscaled image space and checked against
 * imageRect with a half-pixel tolerance. The pivot is imageRect.center, so no translation is
 * applied here.
 */
internal fun isFrameCoveredByImage(
    imageRect: Rect,
    frameRect: Rect,
    scale: Float,
    rotationDegrees: Float
): Boolean {
    if (!imageRect.hasArea() || !frameRect.hasArea()) return false
    return corners(frameRect).all { corner ->
        val mapped = mapCanvasPointToBaseImage(corner, imageRect, scale, rotationDegrees)
        mapped.x in (imageRect.left - COVERAGE_EPSILON)..(imageRect.right + COVERAGE_EPSILON) &&
            mapped.y in (imageRect.top - COVERAGE_EPSILON)..(imageRect.bottom + COVERAGE_EPSILON)
    }
}

/** Clamps pan in rotated image axes so the image keeps covering the frame. */
internal fun clampImageTranslationToCoverFrame(
    imageRect: Rect,
    frameRect: Rect,
    scale: Float,
    rotationDegrees: Float,
    desiredTranslation: Offset
): Offset {
    if (!imageRect.hasArea() || !frameRect.hasArea()) return Offset.Zero
    // Floors the scale so a zero or negative value still gives a tiny positive image size.
    val s = scale.coerceAtLeast(0.0001f)
    val r = Math.toRadians(rotationDegrees.toDouble())
    val cos = cos(r).toFloat()
    val sin = sin(r).toFloat()
    val uAxis = Offset(cos, sin)
    val vAxis = Offset(-sin, cos)

    val halfW = (imageRect.width * s) / 2f
    val halfH = (imageRect.height * s) / 2f

    // A corner at projection p stays covered while p - halfW <= t <= p + halfW. Taking the max of
    // the lower bounds and the min of the upper bounds over all corners yields the shared interval
    // for u.
    val uMin = corners(frameRect).maxOf { corner ->
        (corner - imageRect.center).dot(uAxis) - halfW
    }
    val uMax = corners(frameRect).minOf { corner ->
        (corner - imageRect.center).dot(uAxis) + halfW
    }
    val vMin = corners(frameRect).maxOf { corner ->
        (corner - imageRect.center).dot(vAxis) - halfH
    }
    val vMax = corners(frameRect).minOf { corner ->
        (corner - imageRect.center).dot(vAxis) + halfH
    }

    // If the frame is wider than the image along an axis, the interval is inverted, and
    // coerceInRange then centres the translation on that axis.
    val desiredU = desiredTranslation.dot(uAxis).coerceInRange(uMin to uMax)
    val desiredV = desiredTranslation.dot(vAxis).coerceInRange(vMin to vMax)
    // The axes are orthonormal, so summing the u and v components rebuilds the canvas offset
    // exactly.
    return Offset(
        x = uAxis.x * desiredU + vAxis.x * desiredV,
        y = uAxis.y * desiredU + vAxis.y * desiredV
    )
}

/**
 * Clamps crop-frame pan so the moved frame stays over the rotated image and inside the viewport.
 * Returns [Offset.Zero] when no such pan exists.
 */
internal fun clampFrameTranslationToVisibleImage(
    imageRect: Rect,
    frameRect: Rect,
    viewportRect: Rect,
    scale: Float,
    rotationDegrees: Float,
    desiredTranslation: Offset
): Offset {
    if (!imageRect.hasArea() || !frameRect.hasArea() || !viewportRect.hasArea()) return Offset.Zero
    val s = scale.coerceAtLeast(0.0001f)
    val r = Math.toRadians(rotationDegrees.toDouble())
    val cos = cos(r).toFloat()
    val sin = sin(r).toFloat()
    val uAxis = Offset(cos, sin)
    val vAxis = Offset(-sin, cos)

    val halfW = (imageRect.width * s) / 2f
    val halfH = (imageRect.height * s) / 2f

    // Here the frame moves, so a corner at p + t needs -halfW <= p_u + t_u <= halfW, and likewise
    // for v.
    val projections = corners(frameRect).map { corner ->
        val delta = corner - imageRect.center
        delta.dot(uAxis) to delta.dot(vAxis)
    }

    // Translation bounds along each image axis that keep every frame corner over the image.
    val uMin = projections.maxOf { -halfW - it.first }
    val uMax = projections.minOf { halfW - it.first }
    val vMin = projections.maxOf { -halfH - it.second }
    val vMax = projections.minOf { halfH - it.second }
    // An inverted interval means the frame cannot fit inside the image along that axis, so no pan
    // is allowed.
    if (uMin > uMax || vMin > vMax) return Offset.Zero

    // The four bound combinations, listed in walking order, are the corners of the rotated
    // rectangle of feasible translations in canvas space.
    val feasible = listOf(
        uAxis * uMin + vAxis * vMin,
        uAxis * uMax + vAxis * vMin,
        uAxis * uMax + vAxis * vMax,
        uAxis * uMin + vAxis * vMax
    )
    // Translations that keep the frame inside the viewport.
    val allowed = Rect(
        viewportRect.left - frameRect.left,
        viewportRect.top - frameRect.top,
        viewportRect.right - frameRect.right,
        viewportRect.bottom - frameRect.bottom
    )
    // A frame larger than the viewport leaves no valid pan.
    if (allowed.width < 0f || allowed.height < 0f) return Offset.Zero
    // Each clip keeps one half-plane. If the two regions do not overlap, the result is empty and
    // closestPointTo returns Offset.Zero.
    val clipped = clipToBottom(
        clipToTop(clipToRight(clipToLeft(feasible, allowed.left), allowed.right), allowed.top),
        allowed.bottom
    )
    return closestPointTo(clipped, desiredTranslation)
}

/**
 * The corners are not listed in perimeter order, so they only suit per-corner max, min and all
 * checks.
 */
private fun corners(rect: Rect): Array<Offset> = arrayOf(
    rect.topLeft,
    rect.topRight,
    rect.bottomLeft,
    rect.bottomRight
)

private fun clipToLeft(points: List<Offset>, left: Float) =
    clipPolygon(points, { it.x >= left }) { a, b -> intersectionAtX(a, b, left) }

private fun clipToRight(points: List<Offset>, right: Float) =
    clipPolygon(points, { it.x <= right }) { a, b -> intersectionAtX(a, b, right) }

private fun clipToTop(points: List<Offset>, top: Float) =
    clipPolygon(points, { it.y >= top }) { a, b -> intersectionAtY(a, b, top) }

private fun clipToBottom(points: List<Offset>, bottom: Float) =
    clipPolygon(points, { it.y <= bottom }) { a, b -> intersectionAtY(a, b, bottom) }

/**
 * Walks each edge from the previous vertex to the current one. Inside vertices are kept, and a
 * crossing point is inserted wherever an edge enters or leaves the half-plane. For example,
 * clipping the square (0,0),(10,0),(10,10),(0,10) at x >= 5 gives (5,0),(10,0),(10,10),(5,10).
 */
private fun clipPolygon(
    points: List<Offset>,
    isInside: (Offset) -> Boolean,
    intersection: (Offset, Offset) -> Offset
): List<Offset> {
    if (points.isEmpty()) return emptyList()
    val clipped = ArrayList<Offset>(points.size + 1)
    var prev = points.last()
    var prevInside = isInside(prev)
    points.forEach { current ->
        val inside = isInside(current)
        when {
            inside -> {
                if (!prevInside) clipped.add(intersection(prev, current))
                clipped.add(current)
            }
            prevInside -> clipped.add(intersection(prev, current))
        }
        prev = current
        prevInside = inside
    }
    return clipped
}

private fun intersectionAtX(start: Offset, end: Offset, x: Float): Offset {
    val dx = end.x - start.x
    // A near-vertical edge would divide by almost zero, so the start's y is used.
    if (abs(dx) <= POLYGON_AREA_EPSILON) return Offset(x, start.y)
    val t = (x - start.x) / dx
    return Offset(x, start.y + (end.y - start.y) * t)
}

private fun intersectionAtY(start: Offset, end: Offset, y: Float): Offset {
    val dy = end.y - start.y
    // A near-horizontal edge is handled the same way, keeping the start's x.
    if (abs(dy) <= POLYGON_AREA_EPSILON) return Offset(start.x, y)
    val t = (y - start.y) / dy
    return Offset(start.x + (end.x - start.x) * t, y)
}

/**
 * The desired point is returned unchanged when the polygon has area and the point lies on the
 * non-negative cross-product side of every edge, within tolerance. Otherwise the nearest point on
 * any edge is returned, compared by squared distance.
 */
private fun closestPointTo(points: List<Offset>, point: Offset): Offset {
    if (points.isEmpty()) return Offset.Zero
    if (points.size == 1) return points.first()

    val origin = points.first()
    // Only a polygon with a non-degenerate area can contain the point.
    val hasArea = (1 until points.lastIndex).any { index ->
        abs(cross(points[index] - origin, points[index + 1] - origin)) > POLYGON_AREA_EPSILON
    }
    if (hasArea && points.indices.all { index ->
            cross(points[(index + 1) % points.size] - points[index], point - points[index]) >= -COVERAGE_EPSILON
        }
    ) {
        return point
    }

    var best = points.first()
    var bestDistance = Float.POSITIVE_INFINITY
    points.indices.forEach { index ->
        val candidate = closestPointOnSegment(point, points[index], points[(index + 1) % points.size])
        val delta = point - candidate
        val distance = delta.dot(delta)
        if (distance < bestDistance) {
            bestDistance = distance
            best = candidate
        }
    }
    return best
}

private fun closestPointOnSegment(point: Offset, start: Offset, end: Offset): Offset {
    val delta = end - start
    val lengthSquared = delta.dot(delta)
    if (lengthSquared <= POLYGON_AREA_EPSILON) return start
    // Clamping t keeps the result on the segment: start (0,0), end (10,0) and point (15,3) give t
    // = 1.5, clamped to 1, which yields (10,0).
    val t = ((point - start).dot(delta) / lengthSquared).coerceIn(0f, 1f)
    return start + delta * t
}

/**
 * An inverted range collapses to its midpoint, so (30, 10) gives 20.
 */
private fun Float.coerceInRange(range: Pair<Float, Float>): Float =
    if (range.first <= range.second) coerceIn(range.first, range.second) else (range.first + range.second) / 2f

internal fun computeOutputBitmapSize(
    sourceWidth: Int,
    sourceHeight: Int,
    imageRect: Rect,
    frameRect: Rect
): Pair<Int, Int> {
    // Source pixels per canvas unit along each axis. For example, a 4000 px source shown 400 wide
    // gives 10, so a 250-wide frame becomes 2500 px; each side is at least 1.
    val scaleX = sourceWidth.toFloat() / imageRect.width
    val scaleY = sourceHeight.toFloat() / imageRect.height
    return (frameRect.width * scaleX).roundToInt().coerceAtLeast(1) to
        (frameRect.height * scaleY).roundToInt().coerceAtLeast(1)
}

private fun mapCanvasPointToBaseImage(
    point: Offset,
    imageRect: Rect,
    scale: Float,
    rotationDegrees: Float
): Offset {
    // Inverse of the display transform: the canvas offset is divided by the scale, then rotated by
    // the negative angle.
    val vec = (point - imageRect.center) / scale.coerceAtLeast(0.0001f)
    val rad = Math.toRadians(rotationDegrees.toDouble())
    val cos = cos(rad).toFloat()
    val sin = sin(rad).toFloat()
    val unrotated = Offset(
        x = vec.x * cos + vec.y * sin,
        y = -vec.x * sin + vec.y * cos
    )
    return imageRect.center + unrotated
}

private fun Offset.dot(other: Offset): Float = x * other.x + y * other.y

private fun cross(a: Offset, b: Offset): Float = a.x * b.y - a.y * b.x

/**
 * Half-pixel tolerance used by the coverage and inside-polygon tests.
 */
private const val COVERAGE_EPSILON = 0.5f
/**
 * Threshold below which edge lengths, spans and areas are treated as degenerate.
 */
private const val POLYGON_AREA_EPSILON = 0.0001f

internal const val CROP_ROTATION_RANGE_DEGREES = 45f
