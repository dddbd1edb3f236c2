/*
 * Draws a horizontal row of circular badges that partly overlap, each showing a drawable, a URL
 * image, a painter or custom content. OverlappedBadge lays the circles out with negative spacing
 * and sets their stacking order, OverlappedBadgeCircle draws the bordered disc, and
 * BadgeCircleContent sizes and places the picture inside it. Sizes flow down: the circle size
 * minus both border widths becomes the content area, and each item's padding fraction shrinks the
 * picture within that area.
 */
package com.android.ilovepdf.ui.components.images

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import kotlin.ranges.coerceIn

/**
 * Badge visual con círculos superpuestos, variantes proporcionales al tamaño del círculo,
 * y cada círculo con su propio zIndex para controlar quién va arriba.
 *
 * Ejemplos:
 *
 * 1) Overlap clásico (z-index por índice, izquierda arriba):
 * ```
 * OverlappedBadge(
 *     items = listOf(
 *         OverlappedBadgeItem.DrawableRes(R.drawable.ic_providers),
 *         OverlappedBadgeItem.Url(Uri.parse("https://…/icon.png"))
 *     )
 * )
 * ```
 *
 * 2) Más tamaño + padding dentro de la burbuja:
 * ```
 * OverlappedBadge(
 *     items = listOf(
 *         OverlappedBadgeItem.Url(Uri.parse("…"), innerPaddingFraction = 0.5f),
 *         OverlappedBadgeItem.DrawableRes(R.drawable.ic_x, innerPaddingFraction = 0.45f),
 *     ),
 *     circleSize = 32.dp,
 *     overlap = 10.dp
 * )
 * ```
 */
@Composable
fun OverlappedBadge(
    items: List<OverlappedBadgeItem>,
    modifier: Modifier = Modifier,
    circleSize: Dp = 24.dp,
    overlap: Dp = 8.dp,

    borderWidth: Dp = 2.dp,
    borderColor: Color = Color.Black,
    backgroundColor: Color = Color.White,

    drawLeftToRightOnTop: Boolean = true
) {
    // With no items nothing is emitted, so the modifier is not applied and the badge takes no
    // space.
    if (items.isEmpty()) return

    // Negative spacing pulls each circle left by the overlap: two 24 dp circles with an 8 dp
    // overlap span 24 + 24 - 8 = 40 dp.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(-overlap)
    ) {
        // A higher zIndex draws above a lower one. With three items and the flag true, z is 0, 1,
        // 2, so each circle covers the one before it. With the flag false, z is 2, 1, 0, which
        // reverses that order.
        items.forEachIndexed { i, item ->
            val z = if (drawLeftToRightOnTop) i.toFloat() else (items.lastIndex - i).toFloat()

            OverlappedBadgeCircle(
                item = item,
                circleSize = circleSize,
                borderWidth = borderWidth,
                borderColor = borderColor,
                backgroundColor = backgroundColor,
                modifier = Modifier.zIndex(z)
            )
        }
    }
}

@Composable
private fun OverlappedBadgeCircle(
    item: OverlappedBadgeItem,
    circleSize: Dp,
    borderWidth: Dp,
    borderColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    // Clipping before the background and border keeps everything inside the disc, including
    // drawable and painter content that is not clipped on its own. The border is drawn over the
    // background at the edge.
    Box(
        modifier = modifier
            .size(circleSize)
            .clip(CircleShape)
            .background(backgroundColor, CircleShape)
            .border(borderWidth, borderColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // Both border widths are removed so the content stays inside the ring: a 24 dp circle with
        // a 2 dp border leaves 20 dp.
        BadgeCircleContent(
            item = item,
            circleSize = circleSize - borderWidth * 2
        )
    }
}

@Composable
private fun BadgeCircleContent(
    item: OverlappedBadgeItem,
    circleSize: Dp
) {
    when (item) {
        is OverlappedBadgeItem.DrawableRes -> {
            // The padding fraction is clamped to 0..0.95, so the picture always keeps at least 5
            // percent of the content width. A 20 dp area with fraction 0.5 gives a 10 dp image,
            // and a negative fraction fills the whole area.
            val px = (circleSize * (1f - item.innerPaddingFraction.coerceIn(0f, 0.95f)))
            Image(
                painter = painterResource(item.resId),
                contentDescription = item.contentDescription,
                modifier = Modifier.size(px),
                contentScale = item.contentScale
            )
        }

        is OverlappedBadgeItem.Url -> {
            val px = (circleSize * (1f - item.innerPaddingFraction.coerceIn(0f, 0.95f)))
            // The image is loaded asynchronously from the URI. It is clipped to a circle here as
            // well as by the outer disc.
            AsyncImage(
                model = item.url,
                contentDescription = item.contentDescription,
                modifier = Modifier
                    .size(px)
                    .clip(CircleShape),
                contentScale = item.contentScale
            )
        }

        is OverlappedBadgeItem.PainterItem -> {
            // Uses the same clamped sizing as the drawable case, but draws a painter supplied by
            // the caller.
            val px = (circleSize * (1f - item.innerPaddingFraction.coerceIn(0f, 0.95f)))
            Image(
                painter = item.painter,
                contentDescription = item.contentDescription,
                modifier = Modifier.size(px),
                contentScale = item.contentScale
            )
        }

        is OverlappedBadgeItem.Custom -> {
            // No size is computed here. The content gets the circle's bounds and is centred by the
            // enclosing Box.
            item.content()
        }
    }
}

@Preview
@Composable
fun OverlappedBadgePreview() {
    // This preview uses two URL items with the default sizes and colours.
    val badgeItems = listOf(
        OverlappedBadgeItem.Url(Uri.parse("")),
        OverlappedBadgeItem.Url(Uri.parse(""))
    )
    OverlappedBadge(
        items = badgeItems
    )
}
