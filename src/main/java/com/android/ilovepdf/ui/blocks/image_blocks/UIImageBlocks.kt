/*
 * Holds the shared pieces of image blocks: a flat, transparent, rounded card whose shape follows
 * the image's declared size, and the choice between light and dark image URLs based on the system
 * theme.
 */
package com.android.ilovepdf.ui.blocks.image_blocks

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.common.blocks.block_response.Cta
import com.android.ilovepdf.ui.blocks.multimedia.isSystemInDarkTheme

@Composable
fun ImageContainer(
    modifier: Modifier,
    properties: UIImageProperties,
    cta: Cta? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable (ColumnScope.() -> Unit)
) {

    // Width over height, so 1600x900 gives about 1.78; a zero height makes the division yield
    // infinity or NaN.
    val aspectRatio = properties.size.width.toFloat() / properties.size.height.toFloat()
    // Zero elevation and a transparent container leave only the 8dp rounded clip visible around
    // the image.
    val options = CardDefaults.cardElevation(defaultElevation = 0.dp)
    val colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    val shape = RoundedCornerShape(8.dp)
    // The card is only clickable when a click handler is given
    if (onClick != null)
        Card(
            onClick = {onClick()},
            modifier = modifier.aspectRatio(aspectRatio),
            shape = shape,
            colors = colors,
            elevation = options,
            content = content
        )
    else Card(
            modifier = modifier.aspectRatio(aspectRatio),
            shape = shape,
            colors = colors,
            elevation = options,
            content = content
        )
}

@Composable
fun getRightUrl(properties: UIImageProperties): String {
    // A missing dark-theme URL falls back to the light URL here.
    return if (isSystemInDarkTheme())
        // An empty dark URL counts as absent too, so dark theme shows the light image rather than
        // requesting an empty address.
        properties.urlDark?.takeIf { it.isNotEmpty() } ?: properties.url
    else properties.url
}
