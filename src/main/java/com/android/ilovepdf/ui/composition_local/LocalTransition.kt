/*
 * Provides shared-element and navigation transition helpers: composition locals that default to
 * null, spring specs, a scrim modifier and a conditional shared-bounds modifier. The modifiers
 * read their scopes from composition locals that an ancestor must provide, and when a scope is
 * absent they return the receiver unchanged. navScrim ties a tint's alpha to the destination's
 * enter and exit transition.
 */
package com.android.ilovepdf.ui.composition_local

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.navigation3.ui.LocalNavAnimatedContentScope
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors

/**
 * Null by default, which maybeSharedBounds treats as shared transitions being off.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
val LocalSharedTransitionScope = compositionLocalOf<SharedTransitionScope?> { null }


val LocalSharedAnimatedContentScope = compositionLocalOf<AnimatedContentScope?> { null }

/**
 * Every shared bounds change uses the spatial spring, whatever the start and end rectangles are.
 */
val boundsTransform = BoundsTransform { _, _ ->
    spatialExpressiveSpring()
}

/**
 * Damping below 1 allows a slight overshoot, which suits position and size motion.
 */
fun <T> spatialExpressiveSpring() = spring<T>(
    dampingRatio = 0.8f,
    stiffness = 380f
)

/**
 * Critically damped and stiffer, so values such as alpha settle quickly without overshoot.
 */
fun <T> nonSpatialExpressiveSpring() = spring<T>(
    dampingRatio = 1f,
    stiffness = 1600f
)


@Composable
fun Modifier.navScrim(
    maxScrimAlpha: Float = 0.45f,
    enterDurationMillis: Int = 180 // fade-in duration
): Modifier = composed {
    // Outside an animated navigation destination, the modifier is returned unchanged and no scrim
    // is drawn.
    val scope = LocalNavAnimatedContentScope.current ?: return@composed this
    // True while this destination is leaving (visible -> post-exit)
    val isExiting by remember(scope) {
        // derivedStateOf invalidates readers only when the boolean changes, not on every
        // transition state update.
        derivedStateOf {
            val transition = scope.transition
            transition.currentState == EnterExitState.Visible &&
                transition.targetState == EnterExitState.PostExit
        }
    }
    val tertiary = ILovePDFColors.current.surface.tertiary
    val scrimEnterAlpha by scope.transition.animateFloat(
        transitionSpec = {
            if (initialState == EnterExitState.PreEnter && targetState == EnterExitState.Visible) {
                tween(durationMillis = enterDurationMillis)
            } else {
                snap()
            }
        },
        label = "scrimEnterAlpha"
    ) { state ->
        when (state) {
            EnterExitState.PreEnter, EnterExitState.PostExit -> 0f
            EnterExitState.Visible -> maxScrimAlpha
        }
    }
    // Holding maxScrimAlpha while exiting keeps the scrim at 0.45 by default for the whole exit,
    // instead of the snapped 0.
    val a = if (isExiting) maxScrimAlpha else scrimEnterAlpha
    drawBehind {
        if (a > 0f) {
            drawRect(color = tertiary.copy(alpha = a))
        }
    }
}

/**
 * Applies [sharedBounds] only when a [SharedTransitionScope] and [AnimatedContentScope]
 * are both active. When [key] is null the modifier is a no-op, which lets call sites write:
 *
 *     .maybeSharedBounds(
 *         SharedElementKey.FileManagerFolderNavigation.getKey(folderPath)
 *     )
 */

@Composable
fun Modifier.maybeSharedBounds(key: Any?): Modifier {
    val sharedTransitionScope = LocalSharedTransitionScope.current
    val navAnimatedScope = LocalNavAnimatedContentScope.current
    // All three are required. A null key or a missing scope leaves the modifier unchanged.
    return if (
        key != null &&
        sharedTransitionScope != null &&
        navAnimatedScope != null
    ) {
        with(sharedTransitionScope) {
            sharedBounds(
                sharedContentState = rememberSharedContentState(key = key),
                animatedVisibilityScope = navAnimatedScope,
            )
        }
    } else {
        this
    }
}


@Composable
fun Modifier.maybeSharedElement(key: String): Modifier {
    return this
}
