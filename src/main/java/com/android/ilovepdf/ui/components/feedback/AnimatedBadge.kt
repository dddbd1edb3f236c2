/*
 * Renders a numeric badge that fades and scales in when the count becomes positive, fades and
 * scales out when it drops to zero or below, and briefly enlarges when a shown count changes to
 * another positive value. A LaunchedEffect keyed on count sets a target scale, animateFloatAsState
 * turns it into a keyframed scale, and that scale is applied to the AnimatedVisibility wrapping
 * the circular text box.
 */
package com.android.ilovepdf.ui.components.feedback

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFColors
import com.android.ilovepdf.ui.beatkitlibrary.ILovePDFTypography

import kotlinx.coroutines.delay

/**
 * A count badge that appears/disappears smoothly and performs a subtle
 * pop animation when the value changes.
 *
 * Rules:
 * - Hidden when [count] <= 0
 * - Caps display to [maxCount] and shows "maxCount+"
 * - Non-interactive, single line
 */
@Composable
fun AnimatedCountBadge(
    count: Int,
    modifier: Modifier = Modifier,
    maxCount: Int = 99,
    containerColor: Color = ILovePDFColors.currentPalette.feedbackInfo3,
    contentColor: Color = ILovePDFColors.currentPalette.grey12,
    contentPadding: PaddingValues = PaddingValues(horizontal = 6.dp, vertical = 2.dp)
) {
    val visible = count > 0
    // With the default maxCount of 99, a count of 150 shows "99+", while 99 shows "99".
    val text = if (count > maxCount) "${maxCount}+" else count.toString()

    // React to changes of count with a brief scale pop
    var prev by remember { mutableIntStateOf(count) }
    var targetScale by remember { mutableFloatStateOf(1f) }
    // A new count cancels a running effect; the finally block still resets the scale to 1 when
    // that happens.
    LaunchedEffect(count) {
        // The pop runs only between two different positive values, so appearing from 0 or hiding
        // does not pop; prev starts equal to count, so the first composition never pops.
        if (prev > 0 && count > 0 && prev != count) {
            targetScale = 1.18f
            try {
                // Pop duration
                delay(110)
            } finally {
                targetScale = 1f
            }
        }
        // This is reached only after the delay finishes; if a newer count cancels the effect
        // mid-pop, prev keeps the older value.
        prev = count
    }
    val animatedScale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = keyframes {
            // Each change of targetScale replays this curve: start at 1.18, ease to 1 by 180 ms,
            // then reach the new target at 300 ms.
            durationMillis = 300
            1.18f at 0 using FastOutSlowInEasing
            1f at 180
        },
        label = "badgeScale"
    )

    // Fade combined with scale for showing and hiding the badge
    val enter = fadeIn() + scaleIn(initialScale = 0.6f)
    val exit = fadeOut() + scaleOut(targetScale = 0.6f)

    // The pop scale sits on the wrapper, so it combines with the enter and exit scaling.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier.scale(animatedScale),
        enter = enter,
        exit = exit
    ) {
        // The 20 dp minimum keeps a one-digit badge circular, and longer text widens it.
        Box(
            modifier = Modifier
                .background(color = containerColor, shape = CircleShape)
                .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
                .padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = contentColor,
                maxLines = 1,
                style = ILovePDFTypography.current.label.medium.emphasized
            )
        }
    }
}
