/*
 * Provides two Compose modifiers for tooltips: a one-shot circular clip reveal and an endless
 * vertical bob. The reveal stores the laid-out size from onSizeChanged. On each draw it clips the
 * content to a circle centred in that size, and the circle's radius is the half-diagonal scaled by
 * an Animatable that restarts whenever key changes. The floating modifier feeds an infinite
 * transition into a graphicsLayer translation that swings between minus and plus 3 dp.
 */
package com.mobile.ilovepdf.tooltips.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.hypot

/**
 * Circular reveal from the center of the content.
 * Clips the content to a circle whose radius grows with the animation progress.
 */
fun Modifier.tooltipCircleReveal(
    key: Any? = Unit,
    durationMillis: Int = 300,
): Modifier = composed {
    var revealSize by remember { mutableStateOf(IntSize.Zero) }
    // Keyed on key, so a new key gives a fresh Animatable at 0. LaunchedEffect then snaps it to 0
    // again before animating to 1.
    val progress = remember(key) { Animatable(0f) }

    LaunchedEffect(key) {
        progress.snapTo(0f)
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = durationMillis,
                easing = FastOutSlowInEasing,
            ),
        )
    }

    onSizeChanged { revealSize = it }
        .drawWithContent {
            // Before the first size callback the size is zero, so the content draws unclipped
            // rather than being hidden.
            if (revealSize.width == 0 || revealSize.height == 0) {
                drawContent()
                return@drawWithContent
            }

            val center = Offset(
                x = revealSize.width / 2f,
                y = revealSize.height / 2f,
            )

            // The half-diagonal reaches the corners. For 200x100 content, hypot(100, 50) ≈ 111.8,
            // so at progress 1 the circle covers the whole box, and at 0.5 the radius is about
            // 55.9.
            val radius = hypot(
                revealSize.width / 2f,
                revealSize.height / 2f,
            ) * progress.value

            val path = Path().apply {
                addOval(Rect(center, radius))
            }

            val originalSize = this.drawContext.size
            // The save and restore in finally undo the clip even if drawContent throws, so later
            // drawing on the canvas is not clipped.
            this.drawContext.canvas.save()
            try {
                this.drawContext.transform.clipPath(path, clipOp = ClipOp.Intersect)
                drawContent()
            } finally {
                this.drawContext.canvas.restore()
                this.drawContext.size = originalSize
            }
        }
}

fun Modifier.tooltipFloatingAnimation(enabled: Boolean = true): Modifier = composed {
    // When disabled, the modifier is returned unchanged and no transition is created.
    if (!enabled) return@composed this

    val density = LocalDensity.current
    val amplitudePx = with(density) { 3.dp.toPx() }
    val transition = rememberInfiniteTransition(label = "tooltipFloating")
    // Reverse mode runs 1600 ms one way and 1600 ms back, a 3200 ms cycle covering 6 dp of travel.
    val translationY by transition.animateFloat(
        initialValue = -amplitudePx,
        targetValue = amplitudePx,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1600,
                easing = FastOutSlowInEasing,
            ),
            repeatMode = RepeatMode.Reverse,
        )
        ,
        label = "tooltipFloatingY",
    )
    graphicsLayer { this.translationY = translationY }
}
