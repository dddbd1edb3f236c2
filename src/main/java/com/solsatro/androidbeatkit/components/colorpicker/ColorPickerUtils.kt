package com.solsatro.androidbeatkit.components.colorpicker

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import kotlin.math.atan2
import kotlin.math.sqrt

/** Standard gradient used by the external hue ring (360deg). */
val HueRingGradientColors = listOf(
    Color(0xFFFF6128),
    Color(0xFFFDA206),
    Color(0xFFFFED00),
    Color(0xFFDFF051),
    Color(0xFF17AB70),
    Color(0xFF1A8F9C),
    Color(0xFF005AFF),
    Color(0xFF5C4ECE),
    Color(0xFF582C86),
    Color(0xFFFF1B71),
    Color(0xFFE0201A),
    Color(0xFFEE3F16),
    Color(0xFFFF6128)
)

/**
 * Predefined palette: four fixed colors followed by
 * 20 hues every 18deg (0..342).
 */
fun generateSmartPalette(): List<PaletteItem> {
    val fixed = listOf(
        PaletteItem(Color(0xFF000000)),
        PaletteItem(Color(0xFF2A2A2E)),
        PaletteItem(Color(0xFFBFBFC4)),
        PaletteItem(Color(0xFFFFFFFF))
    )
    // 20 steps of 18deg cover the ring once. Each entry keeps its angle, and the fixed colors keep
    // null.
    val dynamic = (0 until 20).map { i ->
        val angle = i * 18f
        PaletteItem(color = colorOnRingFromGradient(angle, HueRingGradientColors), associatedAngle = angle)
    }
    return fixed + dynamic
}

/** Linear interpolation between two colors (0..1). */
fun lerp(start: Color, stop: Color, fraction: Float): Color {
    // Alpha is interpolated too, and fraction is not clamped.
    return Color(
        start.red + (stop.red - start.red) * fraction,
        start.green + (stop.green - start.green) * fraction,
        start.blue + (stop.blue - start.blue) * fraction,
        start.alpha + (stop.alpha - start.alpha) * fraction
    )
}

/**
 * Samples the ring color for a given angle around the hue wheel.
 *
 * @param angleDeg Angle in degrees (0..360).
 * @param colors Ring gradient colors (must represent 0..360).
 * @return Interpolated gradient color for [angleDeg].
 */
fun colorOnRingFromGradient(angleDeg: Float, colors: List<Color>): Color {
    if (colors.isEmpty()) return Color.Transparent
    val totalColors = colors.size
    // Negative and over-360 angles are wrapped into 0..360 and then mapped to a gradient position.
    // With 13 colors, 45deg gives 1.5, halfway between entries 1 and 2.
    val position = ((angleDeg % 360f) + 360f) % 360f / 360f * (totalColors - 1)
    // Keeps index + 1 inside the list at the top end of the range.
    val index = position.toInt().coerceIn(0, totalColors - 2)
    val fraction = position - index
    return lerp(colors[index], colors[index + 1], fraction)
}

/**
 * Compares two colors with a tolerance in RGB channels.
 *
 * @param firstColor First color.
 * @param secondColor Second color.
 * @param tolerance Maximum allowed delta per channel.
 * @return True when colors are close enough.
 */
fun areColorsClose(firstColor: Color, secondColor: Color, tolerance: Float = 0.02f): Boolean {
    val dr = kotlin.math.abs(firstColor.red - secondColor.red)
    val dg = kotlin.math.abs(firstColor.green - secondColor.green)
    val db = kotlin.math.abs(firstColor.blue - secondColor.blue)
    // Alpha is not compared, and a channel delta equal to the tolerance fails.
    return dr < tolerance && dg < tolerance && db < tolerance
}

/**
 * Angle in degrees from center to a point (0 = East, 90 = South, 180 = West).
 *
 * @param center Center of the hue ring in global coordinates.
 * @return Angle in degrees [0..360).
 */
fun Offset.angleToCenter(center: Offset): Float {
    val dx = x - center.x
    val dy = y - center.y
    // Screen y grows downward, so positive angles run clockwise. atan2 gives -180..180, which is
    // shifted into 0..360 below.
    var angle = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()
    if (angle < 0f) angle += 360f
    return angle
}

/**
 * Clamps a point to a circle so the hue marker stays on the ring.
 *
 * @param center Circle center.
 * @param radius Circle radius.
 * @return The clamped point.
 */
fun Offset.clampToCircle(center: Offset, radius: Float): Offset {
    val dx = x - center.x
    val dy = y - center.y
    val dist = sqrt(dx * dx + dy * dy)
    // Points inside the circle stay where they are. Points outside move along the ray to the edge,
    // e.g. with radius 10, offset (20,0) becomes (10,0).
    if (dist <= radius) return this
    if (dist == 0f) return this
    val scale = radius / dist
    return Offset(center.x + dx * scale, center.y + dy * scale)
}
