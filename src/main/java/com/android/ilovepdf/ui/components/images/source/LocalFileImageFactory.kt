/*
 * Builds a request that loads a LocalFileSource's File directly. An icon chosen from the file
 * extension is shown while the file loads and again if loading fails.
 */
package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import androidx.core.content.ContextCompat

import coil3.asImage
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.android.ilovepdf.extensions.getDocIcon

/**
 * Factory para File local
 */
class LocalFileImageFactory : ImageRequestFactory {

    override fun build(context: Context, source: ImageSource): ImageRequest? {

        if (source !is LocalFileSource) return null

        val placeholderRes = source.file.extension.getDocIcon()

        // requireNotNull throws IllegalArgumentException if the icon drawable cannot be resolved,
        // so build fails instead of returning a request without a placeholder.
        val placeholder = requireNotNull(ContextCompat.getDrawable(context, placeholderRes)).asImage()

        return ImageRequest.Builder(context)
            .data(source.file)
            .placeholder(placeholder)
            .error(placeholder)
            .crossfade(true)
            .build()
    }
}
