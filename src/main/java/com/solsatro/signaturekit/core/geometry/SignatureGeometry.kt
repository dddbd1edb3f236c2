package com.solsatro.signaturekit.core.geometry

import com.solsatro.signaturekit.core.model.SignatureBounds
import com.solsatro.signaturekit.core.model.SignaturePoint
import com.solsatro.signaturekit.core.model.SignatureStroke

/**
 * Pure math helpers that operate on [SignatureStroke] collections.
 * No rendering or platform concerns.
 */
object SignatureGeometry {

    /**
     * Below this extent the bounds count as a single point, which avoids dividing by a near-zero
     * scale.
     */
    private const val MIN_SIZE = 1e-4f

    /** Bounding box that fully contains [strokes]; null when they contain no points. */
    fun boundsOf(strokes: List<SignatureStroke>): SignatureBounds? {
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        // Uses -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive float.
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        // Tracks whether any point was seen, since every stroke may have an empty point list.
        var any = false
        for (stroke in strokes) {
            for (p in stroke.points) {
                any = true
                if (p.x < minX) minX = p.x
                if (p.x > maxX) maxX = p.x
                if (p.y < minY) minY = p.y
                if (p.y > maxY) maxY = p.y
            }
        }
        return if (any) SignatureBounds(minX, minY, maxX, maxY) else null
    }

    /**
     * Translates and scales [strokes] inside the unit square [0..1]x[0..1].
     * Aspect ratio is preserved by uniform scaling on the larger dimension.
     * When the bounds are degenerate, every point is placed at the center.
     */
    fun normalize(strokes: List<SignatureStroke>): List<SignatureStroke> {
        // With no points at all, empty strokes are dropped and the result is empty.
        val bounds = boundsOf(strokes) ?: return emptyList()
        // Example: bounds 200x50 give scale 200, so the point (minX+100, minY+50) maps to (0.5,
        // 0.25); the shorter side is anchored at 0, not centered.
        val scale = maxOf(bounds.width, bounds.height)

        return if (scale <= MIN_SIZE) {
            strokes.map { stroke ->
                SignatureStroke(stroke.points.map { SignaturePoint(0.5f, 0.5f) })
            }
        } else {
            strokes.map { stroke ->
                SignatureStroke(
                    stroke.points.map { p ->
                        SignaturePoint(
                            (p.x - bounds.minX) / scale,
                            (p.y - bounds.minY) / scale,
                        )
                    },
                )
            }
        }
    }
}
