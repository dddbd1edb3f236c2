package com.solsatro.androidbeatkit.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Ripple click that ignores further clicks for 500 ms after each accepted click.
 */
@Composable
fun Modifier.clickableWithCustomRipple(
    onClick: () -> Unit,
    rippleColor: Color = Color.Gray,
    cornerRadius: Int = 8
): Modifier {
    // State to manage if the click is enabled
    var isClickable by remember { mutableStateOf(true) }

    // Reset the clickable state after 500ms
    LaunchedEffect(isClickable) {
        // The effect restarts whenever isClickable changes and only waits while it is false.
        if (!isClickable) {
            delay(500) // Adjust delay as necessary
            isClickable = true
        }
    }

    // Remembered so the ripple keeps one source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(
        bounded = true, // Ripple is bounded to the clickable area
        color = rippleColor // You can customize the ripple color here
    )

    // Clipping comes before clickable so the ripple is drawn inside the rounded corners.
    return this
        .clip(RoundedCornerShape(cornerRadius.dp)) // Clipping the shape with custom corner radius
        .clickable(
            interactionSource = interactionSource,
            indication = indication, // Custom ripple effect
            enabled = isClickable, // Prevent multiple clicks
        ) {
            // Also checked here, since a second click can arrive before recomposition applies
            // enabled = false.
            if (isClickable) {
                isClickable = false // Disable clicks temporarily
                onClick() // Trigger the provided click action
            }
        }
}
