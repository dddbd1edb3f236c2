package com.android.ilovepdf.ui.components.containers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Healper function to encapsulate the animation properties for element height expansion
 * @param modifier [Modifier] to apply
 * @param expanded expansion control variable
 * @param content element to insert in the collapsible zone
 * @param animationDuration duration in millis for the animation
 * */
@Composable
fun ExpandableSectionContent(
    expanded: Boolean,
    modifier: Modifier = Modifier,
    animationDuration: Int = 300,
    content: @Composable () -> Unit
) {
    // Enter and exit mirror each other. Both grow from and shrink toward the top edge with
    // FastOutSlowInEasing, and the fade uses the same duration with default easing, so size and
    // opacity finish together.
    AnimatedVisibility(
        visible = expanded,
        modifier = modifier,
        enter = expandVertically(
            animationSpec = tween(animationDuration, easing = FastOutSlowInEasing),
            expandFrom = Alignment.Top
        ) + fadeIn(animationSpec = tween(animationDuration)),
        exit = shrinkVertically(
            animationSpec = tween(animationDuration, easing = FastOutSlowInEasing),
            shrinkTowards = Alignment.Top
        ) + fadeOut(animationSpec = tween(animationDuration))
    ) {
        // Content stays composed while the exit animation runs.
        content()
    }
}
