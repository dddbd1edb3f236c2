package com.android.ilovepdf.ui.components.imageViewer.shared.interaction.zoomable

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.util.lerp
import kotlin.math.max
import kotlin.math.min

/**
 * Scale and offset of one zoomable content. The offset is the translation of the content's centre
 * from the container's centre, in container pixels.
 */
class ZoomableViewState(
  val maxScale: Float = MAX_ZOOM_SCALE_RATE,
  private val animationSpec: AnimationSpec<Float>? = null,
) {
  var scale by mutableFloatStateOf(DEFAULT_SCALE)
    private set
  var offsetX by mutableFloatStateOf(DEFAULT_OFFSET_X)
    private set
  var offsetY by mutableFloatStateOf(DEFAULT_OFFSET_Y)
    private set

  // Intrinsic size of the content; Unspecified until it is known.
  var contentSize by mutableStateOf(Size.Unspecified)
    private set
  var containerSize by mutableStateOf(Size.Zero)
    internal set

  val isZoomed: Boolean get() = scale > DEFAULT_SCALE

  @JvmName("updateContentSize")
  fun setContentSize(size: Size) {
    contentSize = size
  }

  /**
   * Size the content takes at scale 1: fitted inside the container with its aspect ratio kept. An
   * unknown content size fills the container.
   */
  private fun fittedSize(): Size {
    val content = contentSize
    if (content.isUnspecified || content.width <= 0f || content.height <= 0f) return containerSize
    val ratio = min(containerSize.width / content.width, containerSize.height / content.height)
    return Size(content.width * ratio, content.height * ratio)
  }

  // Largest translation on each axis that keeps the scaled content covering the container.
  private fun bound(atScale: Float): Offset {
    val fitted = fittedSize()
    return Offset(
      max(0f, (fitted.width * atScale - containerSize.width) / 2f),
      max(0f, (fitted.height * atScale - containerSize.height) / 2f),
    )
  }

  private fun clampOffset(offset: Offset, atScale: Float): Offset {
    val limit = bound(atScale)
    return Offset(offset.x.coerceIn(-limit.x, limit.x), offset.y.coerceIn(-limit.y, limit.y))
  }

  /**
   * Applies one step of a pinch or pan. The point under [centroid] stays under the fingers; the
   * scale may dip to MIN_ZOOM_SCALE while the gesture lasts, and fixToBound brings it back.
   */
  fun onTransform(centroid: Offset, pan: Offset, zoom: Float) {
    val newScale = (scale * zoom).coerceIn(MIN_ZOOM_SCALE, maxScale)
    val factor = newScale / scale
    val fromCenter = centroid - Offset(containerSize.width / 2f, containerSize.height / 2f)
    val current = Offset(offsetX, offsetY)
    var next = fromCenter - (fromCenter - current) * factor + pan
    if (newScale >= DEFAULT_SCALE) next = clampOffset(next, newScale)
    scale = newScale
    offsetX = next.x
    offsetY = next.y
  }

  /** Animates the scale back into 1..maxScale and the offset back inside the content's bounds. */
  suspend fun fixToBound() {
    val target = scale.coerceIn(DEFAULT_SCALE, maxScale)
    animateTo(target, clampOffset(Offset(offsetX, offsetY), target))
  }

  /** Double tap: zooms in around [point] when unzoomed, otherwise back to the whole content. */
  suspend fun toggleScale(point: Offset) {
    if (isZoomed) {
      reset()
      return
    }
    val target = max(DEFAULT_SCALE, maxScale / 2f)
    val fromCenter = point - Offset(containerSize.width / 2f, containerSize.height / 2f)
    animateTo(target, clampOffset(fromCenter - fromCenter * target, target))
  }

  suspend fun reset() {
    animateTo(DEFAULT_SCALE, Offset(DEFAULT_OFFSET_X, DEFAULT_OFFSET_Y))
  }

  private suspend fun animateTo(targetScale: Float, targetOffset: Offset) {
    val startScale = scale
    val startX = offsetX
    val startY = offsetY
    animate(0f, 1f, animationSpec = animationSpec ?: spring()) { fraction, _ ->
      scale = lerp(startScale, targetScale, fraction)
      offsetX = lerp(startX, targetOffset.x, fraction)
      offsetY = lerp(startY, targetOffset.y, fraction)
    }
  }
}
