package com.android.ilovepdf.ui.components.transitions

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.animateFloat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.navigation3.ui.LocalNavAnimatedContentScope

/**
 * Observa el progreso de transición de la pantalla actual en Nav3.
 * Usa animateFloat sobre el transition del AnimatedContentScope.
 * Sin AnimatedContentScope devuelve 1f (totalmente visible).
 */
@Composable
fun rememberNav3VisibilityProgress(): Float {
    val scope = LocalNavAnimatedContentScope.current
    if (scope == null) return 1f
    val transition = scope.transition

    val animatedProgress by transition.animateFloat(
        label = "screenVisibility",
        targetValueByState = { state ->
            when (state) {
                // Entering and exiting screens both target 0f, so the same scale-up plays in
                // reverse on exit.
                EnterExitState.PreEnter, EnterExitState.PostExit -> 0f
                EnterExitState.Visible -> 1f
            }
        }
    )
    // Clamps any overshoot from the animation, so the scale stays between minScale and maxScale.
    return animatedProgress.coerceIn(0f, 1f)
}

/**
 * Modifier: la pantalla se anima de minScale (entrada/salida) a maxScale (visible).
 */
fun Modifier.scaleWithNav3Progress(
    minScale: Float = 0f,
    maxScale: Float = 1f
): Modifier = this.then(
    Modifier.composed {
        // composed is needed because progress is read from the composition.
        val progress = rememberNav3VisibilityProgress()
        // With minScale 0.9, maxScale 1 and progress 0.5, scale is 0.95.
        val scale = lerp(minScale, maxScale, progress)
        Modifier.graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
    }
)

private fun lerp(start: Float, end: Float, t: Float): Float = start + (end - start) * t
