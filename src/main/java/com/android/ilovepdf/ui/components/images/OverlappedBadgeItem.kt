/*
 * Describes what a badge can show: a drawable resource, an image URI, a painter, or fully custom
 * composable content.
 */
package com.android.ilovepdf.ui.components.images

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

sealed interface OverlappedBadgeItem {
    data class DrawableRes(
        val resId: Int,
        val contentDescription: String? = null,
        val contentScale: ContentScale = ContentScale.Fit,
        val innerPaddingFraction: Float = 0f
    ) : OverlappedBadgeItem

    /**
     * The URI may be null, and by default this variant crops the image, while the resource and
     * painter variants fit it.
     */
    data class Url(
        val url: Uri?,
        val contentDescription: String? = null,
        val contentScale: ContentScale = ContentScale.Crop,
        val innerPaddingFraction: Float = 0f
    ) : OverlappedBadgeItem

    /**
     * Carries no description, scaling or padding options, so the lambda is responsible for all of
     * its own drawing.
     */
    data class Custom(
        val content: @Composable () -> Unit
    ) : OverlappedBadgeItem

    data class PainterItem(
        val painter: Painter,
        val contentDescription: String? = null,
        val contentScale: ContentScale = ContentScale.Fit,
        val innerPaddingFraction: Float = 0f
    ) : OverlappedBadgeItem
}
