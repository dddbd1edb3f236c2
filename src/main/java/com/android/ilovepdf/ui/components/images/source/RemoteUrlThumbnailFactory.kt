package com.android.ilovepdf.ui.components.images.source

import android.content.Context
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ImageRequest
import coil3.request.crossfade

/**
 * Builds a Coil [ImageRequest] for [RemoteUrlSource], attaches the
 * caller-supplied headers verbatim, and enables the crossfade
 * animation. Returns null for any other source type.
 */
class RemoteUrlThumbnailFactory : ImageRequestFactory {

    override fun build(context: Context, source: ImageSource): ImageRequest? {
        if (source !is RemoteUrlSource) return null
        return ImageRequest.Builder(context)
            .data(source.url)
            .httpHeaders(
                NetworkHeaders.Builder()
                    .apply {
                        for ((name, value) in source.headers) {
                            add(name, value)
                        }
                    }
                    .build(),
            )
            .crossfade(true)
            .build()
    }
}
