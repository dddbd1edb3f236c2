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
        colorOnRingFromGradient(ringAngle, hueRingGradientColors)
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

// region Internal projection helpers

/**
 * Projects a color to picker coordinates (angle, saturation, value).
 *
 * Value projection is clamped to [0.5, 1.0] so bright colors
 * shift toward black while preserving color tint.
 */
private fun projectColorToPicker(color: Color): PickerProjection {
    val hsv = FloatArray(3)
    android.graphics.Color.colorToHSV(color.toArgb(), hsv)

    val hue = hsv[0]
    val saturation = hsv[1]
    // Sampling at full saturation and value makes the ring lookup depend on hue alone.
    val sampledColor = hsvToColor(hue, 1f, 1f)
    // The fallback is used only when no preset angle matches.
    val angle = findClosestHuePresetAngle(sampledColor)
        ?: findClosestHueAngleFallback(sampledColor)

    return PickerProjection(
        angle = angle,
        saturation = saturation,
        value = hsv[2].coerceIn(minimumValue = 0.5f, maximumValue = 1f),
    )
}

private data class PickerProjection(
    val angle: Float,
    val saturation: Float,
    val value: Float,
)

// endregion
