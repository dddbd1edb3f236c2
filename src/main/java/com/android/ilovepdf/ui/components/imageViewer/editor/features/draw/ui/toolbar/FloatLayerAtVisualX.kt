/*
 * Switches a layer to floating at a given X without animating, keeping its current Y, then sets
 * the shared dock state to FLOATING and plays a light text-handle haptic.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

// ── Float the layer at its current visual position ─────────────────────────
internal suspend fun floatLayerAtVisualX(
    offsetAnim: Animatable<Offset, AnimationVector2D>,
    visualX: Float,
    haptic: HapticFeedback,
    dockState: MutableState<PanelDockState>
) {
    // The offset is moved before the state changes, so anything reading the FLOATING state already
    // sees the new X.
    offsetAnim.snapTo(Offset(visualX, offsetAnim.value.y))
    dockState.value = PanelDockState.FLOATING
    // This haptic is lighter than the long-press haptic that the settle step plays on docking.
    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
}
