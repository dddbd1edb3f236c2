/*
 * Recognizes a freehand stroke as a line, triangle, square or rectangle, circle, ellipse or heart,
 * and replaces it with clean, evenly sampled outline points. detectAndSnapShape moves the work to
 * a background dispatcher and calls detect. detect rejects short or open strokes, resamples the
 * stroke into a closed loop, and computes its convex hull and bounding box. These go to the
 * per-shape detectors in a fixed order, and the first non-null result wins, so null means no shape
 * was recognized. The top-level helpers below do the geometry: resampling, simplification, hull
 * and area, and matching against a precomputed heart template.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt
import androidx.compose.ui.geometry.lerp
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

object ShapeDetector {
    
    /**
     * Detection is pure CPU work on the points, so it runs on Dispatchers.Default while the caller
     * suspends.
     */
    suspend fun detectAndSnapShape(points: List<Offset>): DetectedShape? = withContext(Dispatchers.Default) {
        detect(points)
    }

    private fun detect(points: List<Offset>): DetectedShape? {
        // Strokes with fewer than MIN_STROKE_POINTS samples are too sparse to classify.
        if (points.size < MIN_STROKE_POINTS) return null

        val pathLength = points.pathLength()
        // A zero-length stroke also stops here, so the division by pathLength below never divides
        // by zero.
        if (pathLength <= MIN_STROKE_LENGTH_PX) return null

        val startPoint = points.first()
        val endPoint = points.last()
        val closureDistance = (endPoint - startPoint).getDistance()

        // An end gap close to the path length means the stroke barely bends: a 200 px stroke whose
        // ends are 195 px apart gives 0.975 and snaps to a straight segment between the original
        // endpoints.
        if (closureDistance / pathLength > LINE_STRAIGHTNESS_RATIO) {
            val snapped = interpolate(startPoint, endPoint, LINE_STEPS)
            return DetectedShape(DetectedShapeKind.LINE, listOf(snapped))
        }
        // Remaining strokes must be nearly closed: with a 200 px path, an end gap of 60 px (0.30)
        // is rejected, while 20 px (0.10) goes on to the closed-shape checks.
        if (closureDistance >= pathLength * CLOSED_STROKE_RATIO) return null

        val bounds = points.boundingBox()
        val boundsWidth = bounds.right - bounds.left
        val boundsHeight = bounds.bottom - bounds.top
        // Bounds with either side under MIN_SHAPE_SIDE_PX are too thin to tell shapes apart.
        if (boundsWidth < MIN_SHAPE_SIDE_PX || boundsHeight < MIN_SHAPE_SIDE_PX) return null

        // Equal arc-length spacing makes the later averages weight every part of the outline
        // equally, however fast each part was drawn.
        val loop = points.resampledAsClosedLoop(CONTOUR_POINTS)
        val hullVertices = loop.convexHull()
        val hullArea = hullVertices.polygonArea()

        // Order matters because the first non-null detector wins; circle and ellipse exclude each
        // other by aspect ratio, and the heart is tried only after every simpler shape has failed.
        return detectTriangle(hullVertices, hullArea)
            ?: detectBox(loop, bounds, hullArea)
            ?: detectCircle(loop, bounds)
            ?: detectEllipse(loop, bounds)
            ?: detectHeart(loop, bounds)
    }

    private fun detectTriangle(hull: List<Offset>, hullArea: Float): DetectedShape? {
        if (hull.size < 3 || hullArea <= 0f) return null

        // Capping the hull at TRIANGLE_HULL_SAMPLE points bounds the cubic triple search: 15
        // points give 455 triples.
        val simplifiedHull = hull.downsampled(TRIANGLE_HULL_SAMPLE)
        val triangle = simplifiedHull.largestInscribedTriangle() ?: return null

        // The best triangle must fill most of the hull, and a rectangle's largest inscribed
        // triangle covers only half (0.5 < 0.82), so boxes fall through to detectBox.
        if (triangle.triangleArea() / hullArea < HULL_COVERAGE_RATIO) return null

        // Sorting by angle gives the snapped edges a consistent order around the centroid.
        val cornersSorted = triangle.sortedAroundCentroid()
        if (!cornersSorted.hasTriangleProportions()) return null

        return DetectedShape(DetectedShapeKind.TRIANGLE, cornersSorted.toPolygonEdges(TRIANGLE_EDGE_STEPS))
    }

    private fun detectBox(
        loop: List<Offset>,
        bounds: Rect,
        hullArea: Float
    ): DetectedShape? {
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        val boundingArea = width * height
        if (boundingArea <= 0f) return null

        // The hull must fill most of the bounding box; an ideal circle fills about pi/4, roughly
        // 0.785, so it is rejected here and left to detectCircle.
        if (hullArea / boundingArea < HULL_COVERAGE_RATIO) return null
        
        // The simplification tolerance scales with the larger side, for example 10 px for a 100 by
        // 80 box; only 4 to 6 surviving vertices count as a box.
        val simplified = loop.simplified(maxOf(width, height) * BOX_SIMPLIFY_FACTOR)
        if (simplified.size !in BOX_MIN_CORNERS..BOX_MAX_CORNERS) return null

        val largerDimension = max(width, height)
        // A 100 by 80 box gives 20/100 = 0.2, under 0.25, so it is SQUARE; 100 by 70 gives 0.3 and
        // stays RECTANGLE.
        val isSquare = abs(width - height) / largerDimension < SQUARE_SIDE_TOLERANCE
        val kind = if (isSquare) DetectedShapeKind.SQUARE else DetectedShapeKind.RECTANGLE
        
        // The snapped outline is the axis-aligned bounding rectangle, so a tilted box comes out
        // upright.
        return DetectedShape(kind, bounds.corners().toPolygonEdges(BOX_EDGE_STEPS))
    }

    private fun detectCircle(loop: List<Offset>, bounds: Rect): DetectedShape? {
        val ratio = bounds.aspectRatio()
        // Only bounds whose width over height lies between 0.8 and 1.25 can become a circle.
        val isApproximatelyCircular = ratio in ROUND_ASPECT_MIN..ROUND_ASPECT_MAX
        if (!isApproximatelyCircular) return null

        // Distances are measured from the bounding-box center, not from the mean of the points.
        val center = bounds.center
        var sumDistance = 0f
        var sumSquaredDistance = 0f
        for (point in loop) {
            val distance = (point - center).getDistance()
            sumDistance += distance
            sumSquaredDistance += distance * distance
        }

        val averageRadius = sumDistance / loop.size
        if (averageRadius <= 0f) return null

        // Variance is the mean of the squares minus the square of the mean; float rounding can
        // push it slightly below zero, which is why it is clamped before sqrt.
        val variance = (sumSquaredDistance / loop.size) - averageRadius * averageRadius
        val stdDev = sqrt(max(0f, variance))
        val coefficientOfVariation = stdDev / averageRadius

        // This is the relative spread of radii: an average radius of 50 with a standard deviation
        // of 4 gives 0.08 and passes, while 6 gives 0.12 and is rejected.
        if (coefficientOfVariation >= CIRCLE_MAX_RADIUS_DEVIATION) return null
        
        return DetectedShape(
            DetectedShapeKind.CIRCLE,
            listOf(ellipseOutline(center, averageRadius, averageRadius))
        )
    }

    private fun detectEllipse(loop: List<Offset>, bounds: Rect): DetectedShape? {
        val ratio = bounds.aspectRatio()
        // Near-square bounds belong to detectCircle, so the two detectors never both apply; the
        // semi-axes come straight from the bounding box.
        if (ratio in ROUND_ASPECT_MIN..ROUND_ASPECT_MAX) return null

        val center = bounds.center
        val horizontalRadius = (bounds.right - bounds.left) / 2f
        val verticalRadius = (bounds.bottom - bounds.top) / 2f
        // A zero radius would make the normalization below divide by zero.
        if (horizontalRadius <= 0f || verticalRadius <= 0f) return null

        var normalizedError = 0.0
        for (point in loop) {
            val normalizedX = (point.x - center.x) / horizontalRadius
            val normalizedY = (point.y - center.y) / verticalRadius
            // Each point is scored by how far it sits off the unit circle after scaling: a point
            // on the ideal ellipse scores 0, and the center scores 1.
            normalizedError += abs(normalizedX * normalizedX + normalizedY * normalizedY - 1f).toDouble()
        }

        val averageError = normalizedError.toFloat() / loop.size
        if (averageError >= ELLIPSE_MAX_ERROR) return null
        
        return DetectedShape(
            DetectedShapeKind.ELLIPSE,
            listOf(ellipseOutline(center, horizontalRadius, verticalRadius))
        )
    }

    private fun detectHeart(loop: List<Offset>, bounds: Rect): DetectedShape? {
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        // Hearts need larger bounds than the generic MIN_SHAPE_SIDE_PX.
        if (width < MIN_HEART_SIDE_PX || height < MIN_HEART_SIDE_PX) return null

        // Rotating onto the principal axis removes tilt; resampling and scaling to the unit box
        // then remove position, size and stretch, so only the silhouette is compared.
        val axisAligned = loop.alignedToPrincipalAxis()
        val silhouette = axisAligned
            .resampledAsClosedLoop(HEART_MATCH_POINTS)
            .normalizedToUnitBox()

        // This guards cyclicDistanceTo, which returns Float.MAX_VALUE when lengths differ.
        if (silhouette.size != HEART_MATCH_POINTS) return null

        // The stroke may run in either direction, and cyclicDistanceTo tries only shifts of the
        // start point, so the reversed template covers the other winding.
        val bestTemplateDistance = minOf(
            silhouette.cyclicDistanceTo(HEART_TEMPLATE),
            silhouette.cyclicDistanceTo(HEART_TEMPLATE_REVERSED)
        )
        // Distances are in unit-box units, so 0.30 allows an average deviation of 30 percent of
        // the box side per point.
        if (bestTemplateDistance > HEART_MAX_SHAPE_ERROR) return null

        // A heart must be roughly mirror-symmetric about its vertical axis.
        val horizontallyFlipped = silhouette.map { Offset(1f - it.x, it.y) }.asReversed()
        if (silhouette.cyclicDistanceTo(horizontallyFlipped) > HEART_MAX_SYMMETRY_ERROR) return null

        // The snapped heart fills the original, unrotated bounds, whatever tilt was removed for
        // matching.
        return DetectedShape(DetectedShapeKind.HEART, listOf(heartOutline(bounds)))
    }
}

// -- Thresholds --
private const val CONTOUR_POINTS = 128
/**
 * resampledAsClosedLoop treats stroke ends closer than this as already joined.
 */
private const val CLOSING_EPSILON_PX = 1f
private const val MIN_STROKE_POINTS = 12
private const val MIN_STROKE_LENGTH_PX = 1f
private const val LINE_STRAIGHTNESS_RATIO = 0.95f
private const val ELLIPSE_MAX_ERROR = 0.30f
private const val CIRCLE_MAX_RADIUS_DEVIATION = 0.10f
private const val ROUND_ASPECT_MIN = 0.80f
private const val ROUND_ASPECT_MAX = 1.25f
private const val SQUARE_SIDE_TOLERANCE = 0.25f
private const val TRIANGLE_MAX_SIDE_RATIO = 4.0f
private const val TRIANGLE_MIN_INTERIOR_ANGLE_DEG = 40f
private const val ROUND_OUTLINE_STEPS = 64
private const val TRIANGLE_EDGE_STEPS = 32
private const val LINE_STEPS = 48
private const val CLOSED_STROKE_RATIO = 0.25f

private const val MIN_SHAPE_SIDE_PX = 12f
/**
 * These are multiples of the simplification tolerance that simplified uses to drop a closing
 * duplicate and near-adjacent vertices.
 */
private const val BOX_CLOSING_DUPLICATE_FACTOR = 1.5f
private const val BOX_NEAR_DUPLICATE_FACTOR = 0.75f
private const val BOX_EDGE_STEPS = 24
private const val BOX_MIN_CORNERS = 4
private const val BOX_MAX_CORNERS = 6
private const val BOX_SIMPLIFY_FACTOR = 0.10f
private const val HULL_COVERAGE_RATIO = 0.82f
private const val TRIANGLE_HULL_SAMPLE = 15
private const val MIN_HEART_SIDE_PX = 18f
private const val HEART_MAX_SHAPE_ERROR = 0.30f
private const val HEART_MAX_SYMMETRY_ERROR = 0.30f
private const val HEART_MATCH_POINTS = 32
private const val HEART_OUTLINE_POINTS = 128

/** 归一化到单位框的爱心模板及其反向版本，用于与笔画比较。 */
internal val HEART_TEMPLATE: List<Offset> =
    heartCurve(HEART_MATCH_POINTS).normalizedToUnitBox()
internal val HEART_TEMPLATE_REVERSED: List<Offset> = HEART_TEMPLATE.asReversed()
/**
 * This denser heart is used only for drawing; heartOutline scales it into the target bounds.
 */
private val HEART_OUTLINE: List<Offset> = heartCurve(HEART_OUTLINE_POINTS).normalizedToUnitBox()

/**
 * Sums the segment lengths between consecutive points, giving 0 for an empty or single-point list.
 */
internal fun List<Offset>.pathLength(): Float =
    zipWithNext { first, second -> (second - first).getDistance() }.sum()

internal fun List<Offset>.boundingBox(): Rect {
    // Edges start inverted so the first point sets each one; an empty list would return this
    // inverted rect, but callers here pass non-empty lists.
    var left = Float.MAX_VALUE
    var top = Float.MAX_VALUE
    var right = -Float.MAX_VALUE
    var bottom = -Float.MAX_VALUE
    forEach { point ->
        left = min(left, point.x)
        top = min(top, point.y)
        right = max(right, point.x)
        bottom = max(bottom, point.y)
    }
    return Rect(left, top, right, bottom)
}

/**
 * Corners run clockwise on screen, where y grows downward, starting at the top-left.
 */
internal fun Rect.corners(): List<Offset> =
    listOf(
        Offset(left, top),
        Offset(right, top),
        Offset(right, bottom),
        Offset(left, bottom),
    )

/** 沿相邻顶点之间的直边细分（含末点回到首点的闭合边）。 */
internal fun List<Offset>.toPolygonEdges(stepsPerEdge: Int): List<List<Offset>> {
    // Returns one edge list per vertex: 4 corners with 24 steps give 4 lists of 24 points, each
    // ending where the next begins.
    if (size < 2) return emptyList()
    return indices.map { index ->
        interpolate(this[index], this[(index + 1) % size], stepsPerEdge)
    }
}

private fun interpolate(start: Offset, end: Offset, steps: Int): List<Offset> {
    // Returns steps points including both ends, so 48 steps give fractions 0, 1/47, and so on up
    // to 1; fewer than 2 steps collapses to the two endpoints.
    if (steps < 2) return listOf(start, end)
    return List(steps) { index -> lerp(start, end, index / (steps - 1f)) }
}

/**
 * The extra point at angle 2 pi repeats the first and closes the outline, which starts at the
 * rightmost point and runs clockwise on screen.
 */
private fun ellipseOutline(center: Offset, semiAxisX: Float, semiAxisY: Float): List<Offset> =
    List(ROUND_OUTLINE_STEPS + 1) { index ->
        val angle = 2.0 * PI * index / ROUND_OUTLINE_STEPS
        Offset(
            x = center.x + (semiAxisX * cos(angle)).toFloat(),
            y = center.y + (semiAxisY * sin(angle)).toFloat(),
        )
    }

/**
 * y is negated for screen coordinates, where y grows downward: angle 0 gives (0, -5) and angle pi
 * gives (0, 17), below it on screen.
 */
private fun heartCurve(steps: Int): List<Offset> =
    List(steps) { index ->
        val angle = 2.0 * PI * index / steps
        val sine = sin(angle)
        val contour =
            13.0 * cos(angle) - 5.0 * cos(2.0 * angle) - 2.0 * cos(3.0 * angle) -
                cos(4.0 * angle)
        Offset(
            x = (16.0 * sine * sine * sine).toFloat(),
            y = (-contour).toFloat(),
        )
    }

internal fun heartOutline(bounds: Rect): List<Offset> {
    val outline =
        HEART_OUTLINE.map { point ->
            Offset(
                x = bounds.left + point.x * (bounds.right - bounds.left),
                y = bounds.top + point.y * (bounds.bottom - bounds.top),
            )
        }
    // The closing copy of the first point makes the drawn outline end where it began: 129 points
    // from the 128-point template.
    return outline + outline.first()
}

internal fun List<Offset>.normalizedToUnitBox(): List<Offset> {
    if (isEmpty()) return emptyList()
    val bounds = boundingBox()
    // Flat extents are clamped to 1 so a degenerate set does not divide by zero; such a set spans
    // less than the full unit range on that axis.
    val width = (bounds.right - bounds.left).coerceAtLeast(1f)
    val height = (bounds.bottom - bounds.top).coerceAtLeast(1f)
    return map { point ->
        Offset(
            x = (point.x - bounds.left) / width,
            y = (point.y - bounds.top) / height,
        )
    }
}

/** 按方差主轴绕均值点旋转点集，使主轴与坐标轴对齐。 */
internal fun List<Offset>.alignedToPrincipalAxis(): List<Offset> {
    if (isEmpty()) return this
    val meanX = sumOf { it.x.toDouble() } / size
    val meanY = sumOf { it.y.toDouble() } / size
    var xx = 0.0
    var yy = 0.0
    var xy = 0.0
    forEach { point ->
        val dx = point.x - meanX
        val dy = point.y - meanY
        xx += dx * dx
        yy += dy * dy
        xy += dx * dy
    }
    // Minus half of atan2(2 Sxy, Sxx - Syy) is the rotation that zeroes the xy covariance and
    // brings the principal axis onto the x axis.
    val angle = -0.5 * atan2(2.0 * xy, xx - yy)
    val cosAngle = cos(angle)
    val sinAngle = sin(angle)
    return map { point ->
        val dx = point.x - meanX
        val dy = point.y - meanY
        Offset(
            x = (dx * cosAngle - dy * sinAngle + meanX).toFloat(),
            y = (dx * sinAngle + dy * cosAngle + meanY).toFloat(),
        )
    }
}

/**
 * 闭环只允许循环移位，不允许镜像；返回所有移位中最小的平均点距。
 */
internal fun List<Offset>.cyclicDistanceTo(other: List<Offset>): Float {
    // Mismatched or empty lists return Float.MAX_VALUE, so they never win a minOf comparison.
    if (isEmpty() || size != other.size) return Float.MAX_VALUE
    var best = Float.MAX_VALUE
    for (shift in indices) {
        var distance = 0f
        for (index in indices) {
            distance += (this[index] - other[(index + shift) % size]).getDistance()
            // Summing for a shift stops once its total can no longer beat the best average so far.
            if (distance >= best * size) break
        }
        best = min(best, distance / size)
    }
    return best
}

/** 按等弧长将闭环重采样为 count 个点。 */
internal fun List<Offset>.resampledAsClosedLoop(count: Int): List<Offset> {
    if (isEmpty()) return emptyList()
    val closed = if ((first() - last()).getDistance() <= CLOSING_EPSILON_PX) this
    else this + first()
    // One extra sample lands on the closing point, which duplicates the first and is dropped: a
    // count of 128 samples 129 points and returns 128 evenly spaced ones.
    val sampled = resampled(closed, count + 1)
    return sampled.dropLast(1)
}

private fun resampled(points: List<Offset>, count: Int): List<Offset> {
    if (points.isEmpty() || count < 1) return emptyList()
    // Degenerate input repeats the single available point count times.
    if (points.size < 2 || count < 2) return List(count) { points.first() }
    // cumulative[i] holds the arc length from the first point to point i.
    val cumulative = FloatArray(points.size)
    for (index in 1 until points.size) {
        cumulative[index] =
            cumulative[index - 1] + (points[index] - points[index - 1]).getDistance()
    }
    val total = cumulative.last()
    if (total <= 0f) return List(count) { points.first() }
    // The first and last points are copied exactly, and the count - 2 inner samples fall at
    // multiples of step.
    val step = total / (count - 1)
    val result = ArrayList<Offset>(count)
    result += points.first()
    var segment = 1
    for (index in 1 until count - 1) {
        val target = index * step
        // segment only moves forward because targets increase, so the walk is linear overall.
        while (segment < points.size - 1 && cumulative[segment] < target) segment++
        val previousCumulative = cumulative[segment - 1]
        val segmentLength = cumulative[segment] - previousCumulative
        // A zero-length segment from repeated points takes its start point instead of dividing by
        // zero.
        val fraction = if (segmentLength <= 0f) 0f else (target - previousCumulative) / segmentLength
        result += lerp(points[segment - 1], points[segment], fraction)
    }
    result += points.last()
    return result
}

internal fun List<Offset>.simplified(epsilon: Float): List<Offset> {
    val simplifiedPoints = douglasPeucker(this, epsilon)
    // After simplifying a closed loop, the last vertex can sit next to the first; within 1.5 times
    // epsilon it counts as the same corner and is removed.
    val closed =
        simplifiedPoints.size > 2 &&
            (simplifiedPoints.first() - simplifiedPoints.last()).getDistance() < BOX_CLOSING_DUPLICATE_FACTOR * epsilon
    val withoutClosingDuplicate =
        if (closed) simplifiedPoints.dropLast(1) else simplifiedPoints
    // 简化后再过滤相邻的近点。
    return withoutNearDuplicates(withoutClosingDuplicate, epsilon * BOX_NEAR_DUPLICATE_FACTOR)
}

private fun douglasPeucker(points: List<Offset>, epsilon: Float): List<Offset> {
    if (points.size < 3) return points
    var maxDistance = 0f
    var maxIndex = 0
    val end = points.lastIndex
    for (index in 1 until end) {
        val distance = distanceToSegment(points[index], points[0], points[end])
        if (distance > maxDistance) {
            maxDistance = distance
            maxIndex = index
        }
    }
    return if (maxDistance > epsilon) {
        // Both halves share the split point, and dropLast on the left keeps it only once.
        val left = douglasPeucker(points.subList(0, maxIndex + 1), epsilon)
        val right = douglasPeucker(points.subList(maxIndex, points.size), epsilon)
        left.dropLast(1) + right
    } else {
        // Every inner point lies within epsilon, so only the two ends are kept.
        listOf(points[0], points[end])
    }
}

/** 点到经过 start、end 的直线的垂直距离；两端点重合时取到 start 的距离。 */
private fun distanceToSegment(p: Offset, start: Offset, end: Offset): Float {
    val segment = end - start
    val length = segment.getDistance()
    if (length <= 0f) return (p - start).getDistance()
    return abs(segment.x * (start.y - p.y) - segment.y * (start.x - p.x)) / length
}

private fun withoutNearDuplicates(points: List<Offset>, minDistance: Float): List<Offset> {
    if (points.isEmpty()) return emptyList()
    val result = ArrayList<Offset>(points.size)
    result += points.first()
    for (index in 1 until points.size) {
        // Each point is compared with the last kept point, not the last input point, so a run of
        // close points collapses to its first.
        if ((points[index] - result.last()).getDistance() >= minDistance) result += points[index]
    }
    return result
}

internal fun List<Offset>.convexHull(): List<Offset> {
    // Points that round to the same pixel are merged, then sorted by x and then y for the
    // monotone-chain hull.
    val unique = withoutDuplicatePixels(this).sortedWith(compareBy(Offset::x, Offset::y))
    // Three or fewer points come back in sorted order, not hull order.
    if (unique.size <= 3) return unique

    val lower = ArrayList<Offset>(unique.size)
    unique.forEach { point ->
        addHullPoint(lower, point)
    }
    val upper = ArrayList<Offset>(unique.size)
    unique.asReversed().forEach { point ->
        addHullPoint(upper, point)
    }
    // Each chain ends on the point where the other chain starts, so both last points are removed
    // to avoid duplicates.
    lower.removeAt(lower.lastIndex)
    upper.removeAt(upper.lastIndex)
    return lower + upper
}

private fun addHullPoint(hull: ArrayList<Offset>, point: Offset) {
    // Points are popped unless the last two hull points and the new one make a strict
    // counterclockwise turn in y-up coordinates, so collinear points are dropped.
    while (hull.size >= 2 && crossProduct(hull[hull.size - 2], hull[hull.size - 1], point) <= 0f) {
        hull.removeAt(hull.lastIndex)
    }
    hull += point
}

private fun withoutDuplicatePixels(points: List<Offset>): List<Offset> {
    val seen = HashSet<Long>(points.size)
    val result = ArrayList<Offset>()
    for (point in points) {
        val x = point.x.roundToInt()
        val y = point.y.roundToInt()
        // x goes in the high 32 bits and y in the low 32; masking y stops a negative value's sign
        // bits from overwriting x.
        val key = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
        // Only the first point seen in each pixel is kept, with its original float coordinates.
        if (seen.add(key)) result += point
    }
    return result
}

internal fun List<Offset>.downsampled(maxPoints: Int): List<Offset> {
    if (size <= maxPoints) return this
    val result = ArrayList<Offset>(maxPoints)
    for (index in 0 until maxPoints) {
        val pointIndex =
            (index.toLong() * size / maxPoints).toInt().coerceIn(0, lastIndex)
        result += this[pointIndex]
    }
    // distinct drops exact repeats, so the result can hold fewer than maxPoints.
    return result.distinct()
}

/**
 * 枚举所有三点组合，返回面积最大的三角形；点数不足 3 时返回 null。
 */
internal fun List<Offset>.largestInscribedTriangle(): List<Offset>? {
    if (size < 3) return null
    var bestArea = -1f
    var best: List<Offset>? = null
    for (first in 0..lastIndex - 2) {
        for (second in first + 1..lastIndex - 1) {
            for (third in second + 1..lastIndex) {
                val area = triangleArea(this[first], this[second], this[third])
                // The strict comparison keeps the first of several equally large triangles.
                if (area > bestArea) {
                    bestArea = area
                    best = listOf(this[first], this[second], this[third])
                }
            }
        }
    }
    return best
}

internal fun List<Offset>.sortedAroundCentroid(): List<Offset> {
    // reduce throws on an empty list, and atan2 orders the points from -pi to pi around the mean.
    val center = reduce { left, right -> left + right } / size.toFloat()
    return sortedBy { point ->
        atan2((point.y - center.y).toDouble(), (point.x - center.x).toDouble())
    }
}

internal fun List<Offset>.hasTriangleProportions(): Boolean {
    // TRIANGLE_MIN_INTERIOR_ANGLE_DEG 对应的弧度值
    val angleLimit = 0.69813174f
    indices.forEach { index ->
        val previous = this[(index - 1 + size) % size]
        val next = this[(index + 1) % size]
        // The negated >= makes a NaN angle fail too; every angle must reach the limit.
        if (!(interiorAngle(previous, this[index], next) >= angleLimit)) return false
    }
    val sides =
        indices.map { index ->
            (this[(index + 1) % size] - this[index]).getDistance()
        }
    // The shortest side is clamped to 1 so coinciding corners do not divide by zero.
    val shortest = sides.minOrNull()?.coerceAtLeast(1f) ?: return false
    val longest = sides.maxOrNull() ?: return false
    // Sides of 10, 30 and 35 give 3.5, which is under 4 and passes.
    return longest / shortest < TRIANGLE_MAX_SIDE_RATIO
}

private fun interiorAngle(previous: Offset, vertex: Offset, next: Offset): Float {
    val firstX = previous.x - vertex.x
    val firstY = previous.y - vertex.y
    val secondX = next.x - vertex.x
    val secondY = next.y - vertex.y
    val dot = firstX * secondX + firstY * secondY
    val cross = firstX * secondY - firstY * secondX
    // atan2 of cross and dot gives the signed angle between the two edges, and abs makes it 0 to
    // pi regardless of winding.
    return abs(atan2(cross, dot))
}

internal fun List<Offset>.triangleArea(): Float =
    triangleArea(this[0], this[1], this[2])

/**
 * The shoelace formula on (0,0), (4,0), (0,3) gives |0 + 12 + 0| / 2 = 6.
 */
private fun triangleArea(first: Offset, second: Offset, third: Offset): Float =
    abs(
        first.x * (second.y - third.y) + second.x * (third.y - first.y) +
            third.x * (first.y - second.y)
    ) / 2f

/**
 * The shoelace sum needs the vertices in perimeter order, as convexHull returns them; abs makes
 * the winding irrelevant.
 */
internal fun List<Offset>.polygonArea(): Float {
    if (size < 3) return 0f
    var area = 0f
    for (index in indices) {
        val next = this[(index + 1) % size]
        area += this[index].x * next.y - next.x * this[index].y
    }
    return abs(area) / 2f
}

internal fun Rect.aspectRatio(): Float {
    val height = bottom - top
    // A zero or negative height gives Float.MAX_VALUE, which falls outside the round aspect range.
    if (height <= 0f) return Float.MAX_VALUE
    return (right - left) / height
}

/**
 * The result is positive when origin, first and second turn counterclockwise in y-up coordinates,
 * and zero when they are collinear.
 */
private fun crossProduct(origin: Offset, first: Offset, second: Offset): Float =
    (first.x - origin.x) * (second.y - origin.y) - (first.y - origin.y) * (second.x - origin.x)
