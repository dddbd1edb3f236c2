/*
 * Chooses a resting place for a released layer from its current offset and the measured panel
 * size: the edge checks are made on X only, and Y is always clamped into range.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.draw.ui.toolbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.IntSize

// Docks the panel to the nearest side when released close to an edge, otherwise springs it back inside the parent.
internal suspend fun settleLayerAfterDrag(
    offsetAnim: Animatable<Offset, AnimationVector2D>,
    parentSize: IntSize,
    haptic: HapticFeedback,
    panelSize: MutableState<IntSize>,
    dockState: MutableState<PanelDockState>
) {
    val current = offsetAnim.value
    val maxX = (parentSize.width - panelSize.value.width).toFloat()
    val maxY = (parentSize.height - panelSize.value.height).toFloat()
    // The threshold is in the same pixel units as the offset and the sizes.
    val snapThreshold = 100f

    when {
        // The left edge is tested first, so if both conditions hold the panel docks left.
        current.x < snapThreshold -> {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            dockState.value = PanelDockState.DOCKED_LEFT
            val clampedY = current.y.coerceIn(0f, maxY)
            // Docking pins X exactly to the edge with an instant snap, and Y is clamped.
            offsetAnim.snapTo(Offset(0f, clampedY))
        }

        // For example, with a parent width of 1000 and a panel width of 300, maxX is 700, so any X
        // above 600 docks the panel at X 700.
        current.x > maxX - snapThreshold -> {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            dockState.value = PanelDockState.DOCKED_RIGHT
            val clampedY = current.y.coerceIn(0f, maxY)
            offsetAnim.snapTo(Offset(maxX, clampedY))
        }

        else -> {
            val clampedX = current.x.coerceIn(0f, maxX)
            val clampedY = current.y.coerceIn(0f, maxY)
            // Only this branch animates, and it leaves dockState unchanged.
            offsetAnim.animateTo(
                Offset(clampedX, clampedY),
                spring(stiffness = 200f)
            )
        }
    }
}
