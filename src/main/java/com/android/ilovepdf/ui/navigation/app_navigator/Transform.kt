/*
 * Builds the enter and exit ContentTransform pair for each Motion, once for forward navigation and
 * once for pop. In every pair the incoming fade runs 20 to 60 ms longer than the outgoing one, so
 * the old content is gone before the new content finishes appearing.
 */
package com.android.ilovepdf.ui.navigation.app_navigator

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith

/**
 * Default forward transition based on [Motion].
 */
internal fun AnimatedContentTransitionScope<*>.defaultForwardTransformFor(motion: Motion): ContentTransform =
    when (motion) {
        Motion.Default -> fadeIn(animationSpec = tween(220), initialAlpha = 0f) togetherWith
                fadeOut(animationSpec = tween(180), targetAlpha = 0f)
        // Fade adds a slight grow from 0.98 to 1 on the incoming content, while the outgoing
        // content only fades.
        Motion.Fade -> (fadeIn(animationSpec = tween(220), initialAlpha = 0f) +
                scaleIn(animationSpec = tween(220), initialScale = 0.98f)) togetherWith
                fadeOut(animationSpec = tween(180), targetAlpha = 0f)
        // SharedAxisZ grows the new content from 0.92 while the old content swells to 1.02, giving
        // a zoom-forward feel.
        Motion.SharedAxisZ -> (fadeIn(animationSpec = tween(240), initialAlpha = 0f) +
                scaleIn(animationSpec = tween(240), initialScale = 0.92f)) togetherWith
                (fadeOut(animationSpec = tween(180), targetAlpha = 0f) +
                        scaleOut(animationSpec = tween(180), targetScale = 1.02f))
    }

/**
 * Default back transition based on [Motion].
 */
internal fun AnimatedContentTransitionScope<*>.defaultPopTransformFor(motion: Motion): ContentTransform =
    when (motion) {
        Motion.Default -> fadeIn(animationSpec = tween(180), initialAlpha = 0f) togetherWith
                fadeOut(animationSpec = tween(160), targetAlpha = 0f)
        // On pop, Fade drops its scale and behaves exactly like Default.
        Motion.Fade -> fadeIn(animationSpec = tween(180), initialAlpha = 0f) togetherWith
                fadeOut(animationSpec = tween(160), targetAlpha = 0f)
        // This reverses the forward SharedAxisZ scales: the incoming content shrinks from 1.02 and
        // the outgoing content shrinks to 0.92.
        Motion.SharedAxisZ -> (fadeIn(animationSpec = tween(200), initialAlpha = 0f) +
                scaleIn(animationSpec = tween(200), initialScale = 1.02f)) togetherWith
                (fadeOut(animationSpec = tween(160), targetAlpha = 0f) +
                        scaleOut(animationSpec = tween(160), targetScale = 0.92f))
    }
