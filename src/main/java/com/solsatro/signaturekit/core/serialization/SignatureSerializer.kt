/*
 * Turns stroke lists into one line of text and parses that text back. serialize rounds each
 * coordinate through round before writing it. deserialize splits on the same three separators in
 * reverse order and skips malformed parts rather than failing.
 */
package com.solsatro.signaturekit.core.serialization

import com.solsatro.signaturekit.core.model.SignaturePoint
import com.solsatro.signaturekit.core.model.SignatureStroke
import kotlin.math.roundToInt

/**
 * String round-trip for strokes: strokes separated by ";", points by " ", each point is "x,y".
 * Coordinates are rounded to 5 decimals.
 */
object SignatureSerializer {
    private const val STROKE_SEPARATOR = ";"
    private const val POINT_SEPARATOR = " "
    private const val COORDINATE_SEPARATOR = ","
    /**
     * round scales by this, rounds to Int and divides back: 1.234567f becomes 123456.7, then
     * 123457, then about 1.23457f.
     */
    private const val PRECISION = 100_000f

    fun serialize(strokes: List<SignatureStroke>): String = strokes.joinToString(STROKE_SEPARATOR) { stroke ->
        stroke.points.joinToString(POINT_SEPARATOR) { point ->
            "${round(point.x)}$COORDINATE_SEPARATOR${round(point.y)}"
        }
    }

    fun deserialize(value: String): List<SignatureStroke> {
        if (value.isBlank()) return emptyList()
        // Unparsable points are dropped, and strokes left with no points are dropped too, so
        // "1,2;;3,4" yields two strokes.
        return value.split(STROKE_SEPARATOR).mapNotNull { strokePart ->
            val points = strokePart.split(POINT_SEPARATOR).mapNotNull { pointPart ->
                val coordinates = pointPart.split(COORDINATE_SEPARATOR)
                // Only the first two comma parts are read, so "1,2,3" still parses as (1, 2).
                val x = coordinates.getOrNull(0)?.toFloatOrNull()
                val y = coordinates.getOrNull(1)?.toFloatOrNull()
                if (x != null && y != null) SignaturePoint(x, y) else null
            }
            if (points.isNotEmpty()) SignatureStroke(points) else null
        }
    }

    private fun round(value: Float): Float = (value * PRECISION).roundToInt() / PRECISION
}
