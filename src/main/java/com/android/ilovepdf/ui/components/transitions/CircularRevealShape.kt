package com.android.ilovepdf.ui.components.transitions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.hypot
import kotlin.math.max

/**
 * A circle centred on [center] whose radius grows with [progress] (0..1) until, at 1, it reaches
 * the farthest corner and covers the whole layer.
 */
class CircularRevealShape(
    private val progress: Float,
    private val center: Offset,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val maxRadius = max(
            max(hypot(center.x, center.y), hypot(size.width - center.x, center.y)),
            max(hypot(center.x, size.height - center.y), hypot(size.width - center.x, size.height - center.y)),
        )
        val radius = maxRadius * progress
        return Outline.Generic(Path().apply { addOval(Rect(center, radius)) })
    }
}
