/*
 * Draws the content in the previous theme and, when isDark changes, overlays a copy in the new
 * theme clipped to a CircularRevealShape that grows as progress animates from 0 to 1. The base
 * layer's offset callback stores where the shape is anchored. Once the animation ends,
 * onAnimationFinished receives the new value.
 */
package com.android.ilovepdf.ui.components.transitions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme

@Composable
fun CircularThemeReveal(
    isDark: Boolean,
    onAnimationFinished: (Boolean) -> Unit,
    animationSpec: AnimationSpec<Float> = tween(800),
    content: @Composable (Boolean, (Offset) -> Unit) -> Unit
) {
    // Both flags start equal to isDark, so the first composition runs no animation.
    var currentIsDarkInternal by remember { mutableStateOf(isDark) }
    var oldIsDarkInternal by remember { mutableStateOf(isDark) }
    var clickOffset by remember { mutableStateOf(Offset.Zero) }
    val progress = remember { Animatable(0f) }

    LaunchedEffect(isDark) {
        if (isDark != currentIsDarkInternal) {
            oldIsDarkInternal = currentIsDarkInternal
            currentIsDarkInternal = isDark

            // Restarts from 0, since progress stays at 1 after a previous run.
            progress.snapTo(0f)
            progress.animateTo(1f, animationSpec)
            // A change of isDark mid-run cancels this coroutine, so this call is skipped for the
            // superseded value.
            onAnimationFinished(isDark)
        }
    }

    Box(modifier = Modifier) {

        ILovePDFTheme(darkTheme = oldIsDarkInternal) {
            content(oldIsDarkInternal) { offset ->
                clickOffset = offset
            }
        }

        // The overlay is composed only once progress exceeds 0.
        if (progress.value > 0f) {
            Box(
                modifier = Modifier.graphicsLayer {
                    clip = true
                    shape = CircularRevealShape(progress.value, clickOffset)
                }
            ) {
                ILovePDFTheme(darkTheme = currentIsDarkInternal) {
                    // The overlay passes a no-op callback, so only the base layer updates
                    // clickOffset.
                    content(currentIsDarkInternal) {}
                }
            }
        }
    }
}
