/*
 * Builds a crossfading request with the OtherFileSource itself as data, matched by the other-file
 * fetcher in the default loader; any other source type yields null.
 */
package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import coil3.request.ImageRequest
import coil3.request.crossfade

/**
 * Factory para otros archivos
 */
class OtherFileFactory : ImageRequestFactory {

    override fun build(context: Context, source: ImageSource): ImageRequest? {

        if (source !is OtherFileSource) return null

        return ImageRequest.Builder(context)
            .data(source)
            .crossfade(true)
            .build()
    }
}
