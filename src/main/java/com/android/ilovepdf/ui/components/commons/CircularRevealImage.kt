package com.android.ilovepdf.ui.components.commons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.geometry.Rect
import kotlin.math.hypot

/**
 * An image that, when [shouldAnimate], appears through a circle growing from its centre; otherwise
 * it is drawn at once.
 */
@Composable
fun CircularRevealImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    shouldAnimate: Boolean = true,
    contentScale: ContentScale = ContentScale.Crop,
) {
    val progress = remember(painter) { Animatable(if (shouldAnimate) 0f else 1f) }
    LaunchedEffect(painter, shouldAnimate) {
        if (shouldAnimate) progress.animateTo(1f, tween(600)) else progress.snapTo(1f)
    }
    Image(
        painter = painter,
        contentDescription = contentDescription,
        contentScale = contentScale,
        modifier = modifier.drawWithContent {
            val radius = hypot(size.width / 2f, size.height / 2f) * progress.value
            val circle = Path().apply { addOval(Rect(center, radius)) }
            clipPath(circle) { this@drawWithContent.drawContent() }
        },
    )
}
