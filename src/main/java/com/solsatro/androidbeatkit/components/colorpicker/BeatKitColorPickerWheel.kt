package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solsatro.androidbeatkit.theme.BeatKitTheme

// Ring thickness as a fraction of the wheel size (35dp at 260dp).
private val RingThicknessRatio = 0.13461539f

// Diameter of the SV circle as a fraction of the space inside the ring.
private val SVDiameterInRingRatio = 0.7368421f

private val RingMinThickness = 28.dp

/**
 * Composes the complete BeatKit wheel: the outer rotating hue ring and the
 * inner saturation/value circle, overlaid in a fixed-size container.
 *
 * Size contract: at [size] = 260dp the ring is 35dp and the inner circle is 140dp.
 *
 * @param state  Shared [ColorPickerState] driving both layers.
 * @param modifier Outer modifier (size, padding) for the whole wheel.
 * @param size   Total diameter of the wheel (default 260dp).
 */
@Composable
fun BeatKitColorPickerWheel(
    state: ColorPickerState,
    modifier: Modifier = Modifier,
    size: Dp = 260.dp,
) {
    // Below a 208dp wheel the 28dp floor takes over, so the ring no longer scales with size. At
    // 260dp the ratio gives 35dp.
    val ringThickness: Dp = maxOf(size * RingThicknessRatio, RingMinThickness)
    // The SV circle is sized from the space inside both ring edges. At 260dp: (260 − 2·35) ×
    // 0.7368421 = 140dp. With the 28dp floor, a wheel of 56dp or less yields zero or negative.
    val svDiameter = (size - ringThickness * 2) * SVDiameterInRingRatio

    // Box enforces the wheel size, so children fill or center within exactly that square.
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        // Outer ring: fills the full size so the gesture area stays 1:1.
        BeatKitColorPickerHueRing(
            angle = state.ringAngle,
            onAngleChange = state::updateAngle,
            modifier = Modifier.fillMaxSize(),
            ringThickness = ringThickness,
        )
        // Inner circle: centered automatically by the parent Box.
        BeatKitColorPickerSVCircle(
            baseColor = state.baseRingColor,
            saturation = state.saturation,
            value = state.value,
            onSVChange = state::updateSV,
            diameter = svDiameter,
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF191226, name = "Wheel — Chestnut")
@Composable
private fun BeatKitColorPickerWheelPreview() {
    BeatKitTheme {
        BeatKitColorPickerWheel(
            state = rememberColorPickerState(colorOnRingFromGradient(350f, HueRingGradientColors)),
            size = 260.dp,
        )
    }
}
