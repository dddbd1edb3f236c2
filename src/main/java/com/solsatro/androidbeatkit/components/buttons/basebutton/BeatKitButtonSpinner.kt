/*
 * Draws a loading spinner of eight radial strokes in a 20dp box: one head stroke is longest and
 * opaque, its two neighbours shorter and dimmer, the rest shortest and faint. An infinite
 * transition ramps a float from 0 to 8 every 800 ms and restarts. Its integer part picks the head,
 * so the highlight steps one spoke every 100 ms.
 */
package com.solsatro.androidbeatkit.components.buttons.basebutton

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * Minimalist 8-spoke pulsing loading spinner.
 */
@Composable
fun BeatKitButtonSpinner(color: Color) {
    val transition = rememberInfiniteTransition(label = "LoadingTick")
    
    // Reading tick inside the Canvas lambda makes each animation frame trigger a redraw with the
    // new head index.
    val tick by transition.animateFloat(
        initialValue = 0f,
        targetValue = 8f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "ActiveTick"
    )

    Canvas(modifier = Modifier.size(20.dp).padding(1.dp)) {
        val center = Offset(size.width / 2f, size.height / 2f)
        val strokeWidth = 2.dp.toPx()
        val radius = size.minDimension / 2f
        // Every stroke starts at 65% of the radius, and each length multiplier (0.95, 0.85, 0.78)
        // is larger, so every line has positive length.
        val innerRadius = radius * 0.65f
        
        for (i in 0 until 8) {
            // Subtracting π/2 puts spoke 0 at the top; with y pointing down, rising angles move
            // clockwise.
            val angle = Math.toRadians((45f * i).toDouble()).toFloat() - Math.PI.toFloat() / 2f
            
            // Branchless distance calculation
            val dist = (tick.toInt() - i + 8) % 8
            // dist counts how far spoke i lies behind the head; the +8 keeps the % operand
            // non-negative. For tick 2.4 the head is 2, spoke 1 gets dist 1 and spoke 3 gets dist
            // 7, so both become trail strokes.
            val lengthMultiplier = when (dist) {
                0 -> 0.95f // Head: outerRadius
                1, 7 -> 0.85f // Trail: midRadius
                else -> 0.78f // Far: shortRadius
            }
            val alpha = when (dist) {
                0 -> 1.0f
                1, 7 -> 0.7f
                else -> 0.3f
            }
            
            val currentEnd = radius * lengthMultiplier
            val startX = center.x + innerRadius * cos(angle)
            val startY = center.y + innerRadius * sin(angle)
            val endX = center.x + currentEnd * cos(angle)
            val endY = center.y + currentEnd * sin(angle)

            drawLine(
                color = color.copy(alpha = alpha),
                start = Offset(startX, startY),
                end = Offset(endX, endY),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round
            )
        }
    }
}
