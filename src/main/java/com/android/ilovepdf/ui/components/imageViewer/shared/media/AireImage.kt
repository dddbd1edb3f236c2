/*
 * Applies an AdjustState to a bitmap in a fixed order: brightness, contrast and saturation through
 * Aire, then local shadow/highlight and vignette passes, then optional rotation. Each step runs
 * only when its value differs from neutral, so a fully neutral state returns the base bitmap
 * itself. Both local passes copy to a mutable ARGB_8888 bitmap, rewrite RGB through a lookup table
 * built once per call, keep alpha unchanged and leave fully transparent pixels untouched.
 */
package com.android.ilovepdf.ui.components.imageViewer.shared.media

import android.graphics.Bitmap
import com.android.ilovepdf.ui.components.imageViewer.editor.features.adjust.state.AdjustState
import com.awxkee.aire.Aire
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

fun renderAireBitmap(
  base: Bitmap,
  adjustState: AdjustState,
  applyRotation: Boolean = true,
): Bitmap {
  var adjusted = base

  if (adjustState.brightness != 0f) adjusted = Aire.brightness(adjusted, adjustState.brightness)
  if (adjustState.contrast != 1f) adjusted = Aire.contrast(adjusted, adjustState.contrast)
  if (adjustState.saturation != 1f) adjusted = Aire.saturation(adjusted, adjustState.saturation, false)
  if (adjustState.shadows != 0f || adjustState.highlights != 0f) {
    adjusted = applyShadowHighlightAdjustments(adjusted, adjustState.shadows, adjustState.highlights)
  }
  if (adjustState.vignette != 0f) adjusted = applyVignette(adjusted, adjustState.vignette)

  // Rotation runs last so it acts on the finished adjustments, turning about the bitmap centre;
  // applyRotation false skips it.
  if (applyRotation && adjustState.rotation != 0f) {
    adjusted = Aire.rotate(adjusted, adjustState.rotation, adjusted.width / 2, adjusted.height / 2, adjusted.width, adjusted.height)
  }
  return adjusted
}

/**
 * Bell-shaped weight that is zero at pure black and pure white; e.g. luminance 0.25 with shadows 1
 * and highlights 0 gives 0.25 × 0.75 × 0.75 ≈ 0.14, about +36 on the 0–255 scale.
 */
fun shadowHighlightDelta(luminance: Float, shadows: Float, highlights: Float): Float {
  val inverse = 1f - luminance
  return luminance * inverse * (shadows * inverse + highlights * luminance)
}

private fun applyShadowHighlightAdjustments(bitmap: Bitmap, shadows: Float, highlights: Float): Bitmap {
  val deltaByLuma = IntArray(256) { i ->
    val luminance = i / 255f
    (shadowHighlightDelta(luminance, shadows, highlights) * 255f).roundToInt()
  }
  val out = bitmap.copy(Bitmap.Config.ARGB_8888, true)
  val pixels = IntArray(out.width * out.height)
  out.getPixels(pixels, 0, out.width, 0, 0, out.width, out.height)
  for (i in pixels.indices) {
    val color = pixels[i]
    val a = color ushr 24
    if (a == 0) continue
    val r = (color ushr 16) and 0xFF
    val g = (color ushr 8) and 0xFF
    val b = color and 0xFF
    // Rec. 709 luma weights, scaled by 10000
    val luma = (r * 2126 + g * 7152 + b * 722) / 10000
    val delta = deltaByLuma[luma]
    if (delta == 0) continue
    val nr = (r + delta).coerceIn(0, 255)
    val ng = (g + delta).coerceIn(0, 255)
    val nb = (b + delta).coerceIn(0, 255)
    pixels[i] = (a shl 24) or (nr shl 16) or (ng shl 8) or nb
  }
  out.setPixels(pixels, 0, out.width, 0, 0, out.width, out.height)
  return out
}

private const val VIGNETTE_STEPS = 1024
private const val VIGNETTE_INNER_RADIUS = 0.35f
private const val VIGNETTE_MAX_STRENGTH = 0.85f

/**
 * Zero inside radius 0.35, one at distance 1, eased in between; distance 0.675 gives t 0.5 and a
 * falloff of 0.5.
 */
fun vignetteFalloff(normalizedDistance: Float): Float {
  val t = ((normalizedDistance - VIGNETTE_INNER_RADIUS) / (1f - VIGNETTE_INNER_RADIUS)).coerceIn(0f, 1f)
  // Smoothstep
  return t * t * (3f - 2f * t)
}

/**
 * factor is a fraction of 256: darkening 200 by 128 gives 100, while lightening moves the channel
 * that share of the way toward 255.
 */
private fun shadeChannel(channel: Int, factor: Int, darken: Boolean): Int =
  if (darken) channel - (channel * factor shr 8)
  else channel + ((255 - channel) * factor shr 8)

private fun applyVignette(bitmap: Bitmap, amount: Float): Bitmap {
  val w = bitmap.width
  val h = bitmap.height
  val strength = abs(amount) * VIGNETTE_MAX_STRENGTH
  // A positive amount darkens the edges and a negative one lightens them; strength reaches 0.85 at
  // amount ±1.
  val darken = amount > 0f

  // Lookup table indexed by squared normalized distance from the center
  val shadeByStep = IntArray(VIGNETTE_STEPS) { i ->
    val normalizedDistance = sqrt(i / (VIGNETTE_STEPS - 1f))
    (vignetteFalloff(normalizedDistance) * strength * 256f).roundToInt()
  }

  val nx2 = FloatArray(w) { x -> val nx = (2f * x + 1f) / w - 1f; nx * nx }
  val ny2 = FloatArray(h) { y -> val ny = (2f * y + 1f) / h - 1f; ny * ny }

  val out = bitmap.copy(Bitmap.Config.ARGB_8888, true)
  val pixels = IntArray(w * h)
  out.getPixels(pixels, 0, w, 0, 0, w, h)
  var i = 0
  for (y in 0 until h) {
    val row = ny2[y]
    for (x in 0 until w) {
      val color = pixels[i]
      val a = color ushr 24
      // nx2 and ny2 are squared pixel-centre coordinates in -1..1, so their halved sum runs from 0
      // at the centre to 1 at the corners, matching the squared-distance index of shadeByStep.
      val stepIndex = ((nx2[x] + row) * 0.5f * (VIGNETTE_STEPS - 1)).toInt()
      val shade = shadeByStep[stepIndex.coerceIn(0, VIGNETTE_STEPS - 1)]
      if (a != 0 && shade != 0) {
        val r = shadeChannel((color ushr 16) and 0xFF, shade, darken)
        val g = shadeChannel((color ushr 8) and 0xFF, shade, darken)
        val b = shadeChannel(color and 0xFF, shade, darken)
        pixels[i] = (a shl 24) or (r shl 16) or (g shl 8) or b
      }
      i++
    }
  }
  out.setPixels(pixels, 0, w, 0, 0, w, h)
  return out
}
