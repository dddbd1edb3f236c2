/*
 * Applies one vertical drag step to a layer by snapping its animated offset to the new Y, held
 * between the parent's top and the lowest Y where the panel still fits, with X unchanged.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

// ── Clamp vertical position during drag ────────────────────────────────────
internal suspend fun clampLayerDuringDrag(
    offsetAnim: Animatable<Offset, AnimationVector2D>,
    dragAmount: Float,
    parentSize: IntSize,
    panelSize: MutableState<IntSize>
) {
    val maxY = (parentSize.height - panelSize.value.height).toFloat()
    // For example, with a parent height of 800 and a panel height of 200, maxY is 600, so a Y of
    // 590 dragged by 30 ends at 600.
    val newY = (offsetAnim.value.y + dragAmount).coerceIn(0f, maxY)
    offsetAnim.snapTo(Offset(offsetAnim.value.x, newY))
}
