package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.utils

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

object ShapeDetector {
    
    /**
     * Runs the geometry on the Default dispatcher. Returns null when no shape matches.
     */
    suspend fun detectAndSnapShape(points: List<Offset>): DetectedShape? = withContext(Dispatchers.Default) {
        detect(points)
    }

    private fun detect(points: List<Offset>): DetectedShape? {
        if (points.size < 12) return null

        val pathLength = pathLength(points)
        if (pathLength <= 1f) return null

        val startPoint = points.first()
        val endPoint = points.last()
        val closureDistance = (endPoint - startPoint).getDistance()

        // A ratio near 1 means the stroke is almost straight. For example, a path 100 long with
        // ends 96 apart gives 0.96, which is a line.
        if (closureDistance / pathLength > 0.95f) {
            val snapped = interpolate(startPoint, endPoint, 48)
            return DetectedShape(DetectedShapeKind.LINE, listOf(snapped))
        }
        // Every other shape must end near its start: within a quarter of the path length, so under
        // 50 for a stroke 200 long.
        if (closureDistance >= pathLength * 0.25f) return null

        val bounds = boundingBox(points)
        val boundsWidth = bounds.right - bounds.left
        val boundsHeight = bounds.bottom - bounds.top
        if (boundsWidth < 12f || boundsHeight < 12f) return null

        val loop = points.resampledAsClosedLoop(128)
        val hullVertices = convexHull(loop)
        val hullArea = polygonArea(hullVertices)

        // The first non-null result wins, so triangle and box are tried before the curved shapes.
        // Circle and ellipse split on the same aspect range, so they never both match.
        return detectTriangle(hullVertices, hullArea)
            ?: detectBox(loop, bounds, hullArea)
            ?: detectCircle(loop, bounds)
            ?: detectEllipse(loop, bounds)
            ?: detectHeart(loop, bounds)
    }

    private fun detectTriangle(hull: List<Offset>, hullArea: Float): DetectedShape? {
        if (hull.size < 3 || hullArea <= 0f) return null

        val simplifiedHull = hull.downsampled(15)
        val triangle = largestInscribedTriangle(simplifiedHull) ?: return null

        // The triangle must cover at least 82% of the hull area.
        if (triangleArea(triangle) / hullArea < 0.82f) return null

        val cornersSorted = triangle.sortedAroundCentroid()
        if (!hasTriangleProportions(cornersSorted)) return null

        return DetectedShape(DetectedShapeKind.TRIANGLE, cornersSorted.toPolygonEdges(32))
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

        // The hull must fill at least 82% of the bounds. A perfect circle fills about 78.5%, so
        // circles fall through here.
        if (hullArea / boundingArea < 0.82f) return null
        
        val simplified = loop.simplified(maxOf(width, height) * 0.1f)
        if (simplified.size !in 4..6) return null

        val largerDimension = max(width, height)
        // For example, 100 by 80 gives 20/100 = 0.2, which is a square.
        val isSquare = abs(width - height) / largerDimension < 0.25f
        val kind = if (isSquare) DetectedShapeKind.SQUARE else DetectedShapeKind.RECTANGLE
        
        // Snaps to the axis-aligned bounding box, not to the drawn corners.
        return DetectedShape(kind, bounds.corners().toPolygonEdges(24))
    }

    private fun detectCircle(loop: List<Offset>, bounds: Rect): DetectedShape? {
        val ratio = bounds.aspectRatio()
        val isApproximatelyCircular = ratio in 0.8f..1.25f
        if (!isApproximatelyCircular) return null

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

        // Uses mean of squares minus square of mean. The max(0) below absorbs small negative
        // results from float rounding.
        val variance = (sumSquaredDistance / loop.size) - averageRadius * averageRadius
        val stdDev = sqrt(max(0f, variance))
        val coefficientOfVariation = stdDev / averageRadius

        // The spread must be under 10% of the radius. With a mean radius of 50, the standard
        // deviation must stay below 5.
        if (coefficientOfVariation >= 0.1f) return null
        
        return DetectedShape(
            DetectedShapeKind.CIRCLE,
            listOf(ellipseOutline(center, averageRadius, averageRadius))
        )
    }

    private fun detectEllipse(loop: List<Offset>, bounds: Rect): DetectedShape? {
        val ratio = bounds.aspectRatio()
        // This is the exact complement of the circle's aspect range.
        if (ratio in 0.8f..1.25f) return null

        val center = bounds.center
        val horizontalRadius = (bounds.right - bounds.left) / 2f
        val verticalRadius = (bounds.bottom - bounds.top) / 2f
        if (horizontalRadius <= 0f || verticalRadius <= 0f) return null

        var normalizedError = 0.0
        for (point in loop) {
            val normalizedX = (point.x - center.x) / horizontalRadius
            val normalizedY = (point.y - center.y) / verticalRadius
            // A point on the fitted ellipse contributes 0.
            normalizedError += abs(normalizedX * normalizedX + normalizedY * normalizedY - 1f).toDouble()
        }

        val averageError = normalizedError.toFloat() / loop.size
        if (averageError >= 0.3f) return null
        
        return DetectedShape(
            DetectedShapeKind.ELLIPSE,
            listOf(ellipseOutline(center, horizontalRadius, verticalRadius))
        )
    }

    private fun detectHeart(loop: List<Offset>, bounds: Rect): DetectedShape? {
        val width = bounds.right - bounds.left
        val height = bounds.bottom - bounds.top
        if (width < 18f || height < 18f) return null

        val axisAligned = loop.alignedToPrincipalAxis()
        val silhouette = axisAligned
            .resampledAsClosedLoop(32)
            .normalizedToUnitBox()

        if (silhouette.size != 32) return null

        // Comparing against both templates accepts the heart drawn in either direction.
        val bestTemplateDistance = minOf(
            silhouette.cyclicDistanceTo(HEART_TEMPLATE),
            silhouette.cyclicDistanceTo(HEART_TEMPLATE_REVERSED)
        )
        if (bestTemplateDistance > 0.30f) return null

        // A heart must be roughly mirror-symmetric about its vertical axis.
        val horizontallyFlipped = silhouette.map { Offset(1f - it.x, it.y) }.asReversed()
        if (silhouette.cyclicDistanceTo(horizontallyFlipped) > 0.30f) return null

        return DetectedShape(DetectedShapeKind.HEART, listOf(heartOutline(bounds)))
    }
}
