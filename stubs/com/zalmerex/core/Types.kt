// Stand-in for the Zalmerex document-scanner SDK core types (com.zalmerex.core; no registry serves it):
// filters, right-angle rotations and the page quadrangle (corners as fractions of the image size).
package com.zalmerex.core

import android.graphics.PointF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

enum class FilterType(val code: Int) { NONE(0), PHOTO(1), COLOR(2), BLACK_WHITE(3), MONOCHROME(4) }

enum class RotationAngle(val clockwiseDegrees: Int) {
    ROTATION_0(0), ROTATION_90_CW(90), ROTATION_180(180), ROTATION_90_CCW(270);

    fun add(other: RotationAngle): RotationAngle = fromDegrees(clockwiseDegrees + other.clockwiseDegrees)

    companion object {
        @JvmStatic
        fun fromDegrees(degrees: Int): RotationAngle {
            val normalized = ((degrees % 360) + 360) % 360
            return entries.firstOrNull { it.clockwiseDegrees == normalized }
                ?: throw IllegalArgumentException("Not a right angle: $degrees")
        }
    }
}

/** Corners in order top-left, top-right, bottom-right, bottom-left; each coordinate in 0..1. */
@Parcelize
data class Quadrangle(val topLeft: PointF, val topRight: PointF, val bottomRight: PointF, val bottomLeft: PointF) : Parcelable {
    val corners: List<PointF> get() = listOf(topLeft, topRight, bottomRight, bottomLeft)

    /** The same corners in the image turned clockwise by [angle]. */
    fun rotate(angle: RotationAngle): Quadrangle {
        var q = this
        repeat(angle.clockwiseDegrees / 90) {
            fun turn(p: PointF) = PointF(1f - p.y, p.x)
            q = Quadrangle(turn(q.bottomLeft), turn(q.topLeft), turn(q.topRight), turn(q.bottomRight))
        }
        return q
    }

    companion object {
        @JvmStatic
        fun createFullQuadrangle(): Quadrangle = Quadrangle(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))
    }
}
