package com.android.ilovepdf.ui.utils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay


/**
 * A modifier that adds a horizontal fading edge to the content.
 *
 * This extension function applies a horizontal gradient mask to the content,
 * mirrored for right-to-left layouts.
 * Opposite of [startFadingEdge] function.
 *
 * @param percentage The percentage of the content to apply the fade effect.
 * the percent range is from 0.0 (no fade) to 1.0 (full fade).
 *
 * __Example:__
 * Implementing on a `Column` composable.
 *
 * ```
 * Column(
 *      modifier = Modifier
 *          .endFadingEdge(percentage = 0.2f, layoutDirection = LocalLayoutDirection.current)
 * ) {
 *     //content
 * }
 * ```
 */
fun Modifier.endFadingEdge(percentage: Float, layoutDirection: LayoutDirection): Modifier {
    return fadingEdge(
        brush = if (layoutDirection == LayoutDirection.Ltr) {
            // In left-to-right layouts the left edge is fully transparent and the content reaches
            // full opacity at `percentage` of the width. For example, 0.2 on 100 px fades across
            // the first 20 px.
            Brush.horizontalGradient(
                0f to Color.Transparent,
                percentage to Color.Green,
                1f to Color.Red
            )
        } else {
            Brush.horizontalGradient(
                0f to Color.Red,
                percentage to Color.Green,
                1f to Color.Transparent
            )
        }
    )
}

/**
 * A modifier that adds a horizontal fading edge to the content.
 *
 * This extension function applies a horizontal gradient mask to the content,
 * mirrored for right-to-left layouts.
 * Opposite of [endFadingEdge] function.
 *
 * @param percentage The percentage of the content to apply the fade effect.
 * the percent range is from 0.0 (no fade) to 1.0 (full fade).
 *
 * __Example:__
 * Implementing on a `Column` composable.
 *
 * ```
 * Column(
 *      modifier = Modifier
 *          .startFadingEdge(percentage = 0.2f, layoutDirection = LocalLayoutDirection.current)
 * ) {
 *     //content
 * }
 * ```
 */
fun Modifier.startFadingEdge(percentage: Float, layoutDirection: LayoutDirection): Modifier {
    return fadingEdge(
        brush = if (layoutDirection == LayoutDirection.Ltr) {
            // In left-to-right layouts the content stays opaque up to `percentage`, then fades out
            // toward the right edge. For example, 0.2 on 100 px fades across px 20 to 100.
            Brush.horizontalGradient(
                0f to Color.Red,
                percentage to Color.Green,
                1f to Color.Transparent
            )
        } else {
            Brush.horizontalGradient(
                0f to Color.Transparent,
                percentage to Color.Green,
                1f to Color.Red
            )
        }
    )
}

/**
 * A modifier function that applies a fading edge effect to the composable.
 *
 * This extension function is used to apply a gradient brush to the edge of the composable,
 * creating a fading effect.
 *
 * @param brush The gradient [Brush] to be applied to the edges of the [Modifier]
 *
 * __Example:__
 * This is a helper function for [startFadingEdge] and [endFadingEdge] functions.
 * Note that the percentage must be float in range (0, 1).
 *
 * ```
 * startFadingEdge(percentage = 0.2f, layoutDirection = LocalLayoutDirection.current)
 * ```
 */
fun Modifier.fadingEdge(brush: Brush): Modifier {
    // Offscreen compositing makes the DstIn mask below act only on this layer's own pixels.
    // Without it, the mask would also cut into whatever is drawn behind the composable.
    return this
        .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen) // Required for proper rendering
        .drawWithContent {
            drawContent()
            // DstIn keeps the drawn content only where the brush has alpha, so just the gradient's
            // alpha matters. Green and Red are both opaque and leave content unchanged, while
            // Transparent hides it.
            drawRect(brush = brush, blendMode = BlendMode.DstIn) // Apply gradient as alpha mask
        }
}

/**
 * A modifier function that applies a bounce effect to clicking on the composable.
 *
 */
fun Modifier.bounceClick() = composed {
    val state = remember {
        mutableStateOf(ButtonState.Idle)
    }
    // Pressed shrinks the content to 70%, and release animates it back to full size.
    val scale = animateFloatAsState(if (state.value == ButtonState.Pressed) 0.7f else 1f)
    val interactionSource = remember {
        MutableInteractionSource()
    }
    this
        .graphicsLayer {
            scaleX = scale.value
            scaleY = scale.value
        }
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {}
        )
        .pointerInput(state.value) {
            // The block is keyed on `state.value`, so it restarts after every change. Each run
            // waits for one event and flips Idle and Pressed.
            awaitPointerEventScope {
                state.value = if (state.value == ButtonState.Pressed) {
                    waitForUpOrCancellation()
                    ButtonState.Idle
                } else {
                    // Passing false still detects a down that `clickable` has already consumed.
                    awaitFirstDown(false)
                    ButtonState.Pressed
                }
            }
        }
}

@Composable
fun Modifier.clickableWithCustomRipple(
    onClick: () -> Unit,
    rippleColor: Color = Color.Gray, // Customize ripple color
    cornerRadius: Int = 8 // Corner radius in dp (change this for rounding)
): Modifier {
    val isClickable = remember { mutableStateOf(true) }

    // The effect is keyed on `isClickable`, so it restarts when a click disables it and re-enables
    // it after the delay.
    LaunchedEffect(isClickable.value) {
        if (!isClickable.value) {
            delay(500) // Click delay
            isClickable.value = true
        }
    }

    // The clip comes before `clickable`, so the ripple is bounded by the rounded corners.
    return this
        .clip(RoundedCornerShape(cornerRadius.dp))
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(
                bounded = true, // Ensures ripple stays inside bounds
                color = rippleColor
            ),
            enabled = isClickable.value,
            onClick = {
                if (isClickable.value) {
                    // The click is disabled before `onClick` runs, so taps within the next 500 ms
                    // are ignored.
                    isClickable.value = false
                    onClick()
                }
            }
        )
}
