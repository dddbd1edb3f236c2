package com.pspdfkit.compose.toolbar.composables

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.isTertiaryPressed
import androidx.compose.ui.input.pointer.pointerInput

/**
 * A [pointerInput] modifier that distinguishes secondary / tertiary button presses from
 * regular taps.
 */
public fun Modifier.nutrientPointerInput(
    enabled: Boolean = true,
    onSecondaryClick: () -> Unit = {},
    onTap: (pointerType: PointerType) -> Unit,
): Modifier {
    // When disabled the modifier is returned untouched, so no gesture detector is installed and no
    // pointer events are consumed here.
    if (!enabled) return this

    // Keying on both callbacks restarts the detector when they change, so stale lambdas are never
    // invoked.
    return pointerInput(onTap, onSecondaryClick) {
        awaitEachGesture {
            // Downs already consumed by other handlers still start a gesture here.
            val down = awaitFirstDown(requireUnconsumed = false)
            val type = down.type

            // Secondary (e.g. right mouse button) or tertiary button press.
            if (currentEvent.buttons.isSecondaryPressed || currentEvent.buttons.isTertiaryPressed) {
                down.consume()
                onSecondaryClick()
                // Swallow the remainder of the gesture so no primary tap fires.
                val up = waitForUpOrCancellation()
                up?.consume()
                return@awaitEachGesture
            }

            val up = waitForUpOrCancellation()
            // A null result means the gesture was cancelled, so no tap fires.
            if (up != null) {
                up.consume()
                onTap(type)
            }
        }
    }
}
