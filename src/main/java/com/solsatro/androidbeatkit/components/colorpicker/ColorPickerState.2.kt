package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import kotlin.math.abs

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
 * @return A stable [ColorPickerState] that survives recompositions and process death via [saver].
 */
@Composable
fun rememberColorPickerState(initialColor: Color): ColorPickerState {
    /**
     * The initial color only seeds the first creation; the saver restores the state after that.
     */
    return rememberSaveable(saver = ColorPickerState.saver) {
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
