package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import kotlin.math.abs

/**
 * Hoisted state holder for the color picker.
 *
 * State is internal storage; use read-only accessors to observe changes.
 */
@Stable
class ColorPickerState private constructor(
    initialRingAngle: Float,
    initialSaturation: Float,
    initialValue: Float,
) {
    /**
     * The picker works in ring angle, saturation and value, so the color is converted to those
     * coordinates first.
     */
    internal constructor(initialColor: Color) : this(projectColorToPicker(initialColor))

    private constructor(projection: PickerProjection) : this(
        projection.angle,
        projection.saturation,
        projection.value,
    )

    /**
     * Angle on the hue ring.
     */
    var ringAngle: Float by mutableFloatStateOf(initialRingAngle)
        private set

    /**
     * Saturation value, from 0 (white) to 1 (full color).
     */
    var saturation: Float by mutableFloatStateOf(initialSaturation)
        private set

    /**
     * Value (brightness), from 1 (full color) to 0 (black).
     */
    var value: Float by mutableFloatStateOf(initialValue)
        private set

    /**
     * The base color from the hue ring at the current angle.
     */
    val baseRingColor: Color by derivedStateOf {
        // This is recomputed only when ringAngle changes. Saturation and value changes do not
        // affect it.
        colorOnRingFromGradient(ringAngle, HueRingGradientColors)
    }

    /**
     * The currently selected color computed from the current picker
     * position (ring angle, saturation, and value).
     */
    val selectedColor: Color
        get() {
            // Apply Saturation (White -> Base Hue)
            val lerpWhiteToHue = lerp(Color.White, baseRingColor, saturation)
            // Apply Value (Black -> Hue/Sat)
            return lerp(Color.Black, lerpWhiteToHue, value)
        }

    /**
     * Sets the picker state from a palette item.
     * Preserves original hue for regular colors, uses fixed color for extremes.
     */
    internal fun setFromPaletteItem(item: PaletteItem) {
        // A non-null associatedAngle marks the white and black palette items. Full saturation and
        // value select the ring color at that angle exactly.
        if (item.associatedAngle != null) {
            // White/Black
            ringAngle = item.associatedAngle
            saturation = 1f
            value = 1f
        } else {
            // Regular color - extract S and V
            val hsv = FloatArray(3)
            // In the other branch, ringAngle is left untouched. Only saturation and value are
            // taken from the color, so the current hue is kept.
            android.graphics.Color.colorToHSV(item.color.toArgb(), hsv)
            saturation = hsv[1]
            value = hsv[2]
        }
    }

    /**
     * Sets the picker state from a color.
     */
    fun setFromColor(color: Color) {
        val projection = projectColorToPicker(color)
        ringAngle = projection.angle
        saturation = projection.saturation
        value = projection.value
    }

    /**
     * Updates the ring angle after a tap or drag.
     */
    fun updateAngle(newAngle: Float) {
        ringAngle = newAngle
    }

    /**
     * Updates the saturation/value after a drag.
     */
    fun updateSV(newS: Float, newV: Float) {
        saturation = newS
        value = newV
    }

    /**
     * Save and restore must use the same order: angle at index 0, saturation at 1, value at 2.
     */
    companion object {
        /**
         * Saver for rememberSaveable support.
         */
        val Saver: Saver<ColorPickerState, *> = listSaver(
            save = { listOf(it.ringAngle, it.saturation, it.value) },
            restore = { saved ->
                ColorPickerState(
                    initialRingAngle = (saved[0] as Number).toFloat(),
                    initialSaturation = (saved[1] as Number).toFloat(),
                    initialValue = (saved[2] as Number).toFloat(),
                )
            }
        )
    }
}

/** Position of a color on the picker: hue angle on the ring plus saturation and value in the square. */
private data class PickerProjection(
    val angle: Float,
    val saturation: Float,
    val value: Float
)

/**
 * Creates and remembers a [ColorPickerState].
 *
 * @param initialColor Initial color used to bootstrap the picker state.
 * @return A stable [ColorPickerState] that survives recompositions and process death via [ColorPickerState.Saver].
 */
@Composable
fun rememberColorPickerState(initialColor: Color): ColorPickerState {
    /**
     * The initial color only seeds the first creation; the saver restores the state after that.
     */
    return rememberSaveable(saver = ColorPickerState.Saver) {
        ColorPickerState(initialColor)
    }
}

/**
 * Finds the ring angle, saturation and value whose picker color is closest to [targetColor].
 * Every whole degree of the hue ring is tried as a base color.
 */
private fun projectColorToPicker(targetColor: Color): PickerProjection {
    var best = PickerProjection(angle = 0f, saturation = 1f, value = 1f)
    var bestDistance = Float.MAX_VALUE
    // Tries 360 bases with three candidate fits each, so the angle resolution is one degree.
    for (degree in 0 until 360) {
        val angle = degree.toFloat()
        val base = colorOnRingFromGradient(angle, HueRingGradientColors)
        // projectForBase always returns angle 0, so the ring angle is set here.
        val candidate = projectForBase(base, targetColor).copy(angle = angle)
        val distance = colorDistance(pickerColorFor(base, candidate.saturation, candidate.value), targetColor)
        if (distance < bestDistance) {
            best = candidate
            bestDistance = distance
        }
    }
    return best
}

/**
 * Fits value * lerp(White, base, saturation) to [targetColor] for a fixed [base] and returns
 * the closest of three candidates: the least-squares fit, the gray fit and the pure-base fit.
 */
private fun projectForBase(base: Color, targetColor: Color): PickerProjection {
    // Each picker channel is value - (value*saturation)*d, with d = 1 - base, so value and chroma
    // are the solution of a linear least-squares problem.
    val dr = 1f - base.red
    val dg = 1f - base.green
    val db = 1f - base.blue
    val sumD = dr + dg + db
    val sumD2 = dr * dr + dg * dg + db * db
    val sumTarget = targetColor.red + targetColor.green + targetColor.blue
    val sumDTarget = dr * targetColor.red + dg * targetColor.green + db * targetColor.blue
    // This is zero when d is equal on every channel, as with a gray or white base. For example,
    // with base and target both pure red, d=(0,1,1), the determinant is 2, value is 1 and chroma
    // is 1.
    val determinant = sumD2 * 3f - sumD * sumD
    val fittedValue = if (abs(determinant) > 1e-6f) {
        (sumD2 * sumTarget - sumD * sumDTarget) / determinant
    } else {
        sumTarget / 3f
    }
    // Product value * saturation of the least-squares fit.
    val fittedChroma = if (abs(determinant) > 1e-6f) (sumD * sumTarget - sumDTarget * 3f) / determinant else 0f
    val leastSquares = projectionCandidate(
        fittedValue.coerceIn(0f, 1f),
        fittedChroma.coerceIn(0f, fittedValue.coerceIn(0f, 1f))
    )
    val gray = projectionCandidate((sumTarget / 3f).coerceIn(0f, 1f), 0f)
    // A pure base means saturation 1 and color = value*base. This scale is the least-squares
    // value, and it is 0 for a black base.
    val baseLengthSquared = base.red * base.red + base.green * base.green + base.blue * base.blue
    val baseScale = if (baseLengthSquared > 1e-6f) {
        (targetColor.red * base.red + targetColor.green * base.green + targetColor.blue * base.blue) / baseLengthSquared
    } else {
        0f
    }
    val pureBase = projectionCandidate(baseScale.coerceIn(0f, 1f), baseScale.coerceIn(0f, 1f))
    // Clamping the fit can move it off the best point, so the clamped fit and the edge candidates
    // are compared by actual distance.
    return listOf(leastSquares, gray, pureBase)
        .minByOrNull { colorDistance(pickerColorFor(base, it.saturation, it.value), targetColor) }
        ?: leastSquares
}

/** Builds a projection from a value and a chroma (value * saturation), both clamped to valid ranges. */
private fun projectionCandidate(value: Float, chroma: Float): PickerProjection {
    val clampedValue = value.coerceIn(0f, 1f)
    val clampedChroma = chroma.coerceIn(0f, clampedValue)
    // At value 0 every saturation gives black, so saturation falls back to 0.
    val saturation = if (clampedValue <= 1e-6f) 0f else (clampedChroma / clampedValue).coerceIn(0f, 1f)
    return PickerProjection(angle = 0f, saturation = saturation, value = clampedValue)
}

/** Color shown by the picker for [base] at the given saturation and value. */
private fun pickerColorFor(base: Color, saturation: Float, value: Float): Color {
    val saturated = lerp(Color.White, base, saturation)
    return lerp(Color.Black, saturated, value)
}

/** Squared RGB distance between two colors. */
private fun colorDistance(first: Color, second: Color): Float {
    val dr = first.red - second.red
    val dg = first.green - second.green
    val db = first.blue - second.blue
    return dr * dr + dg * dg + db * db
}
