/*
 * Builds a Coil request for a CloudFileSource by passing the source object itself as request data,
 * and declines any other source type with null.
 */
package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import coil3.request.ImageRequest

/**
 * Factory para Cloud
 */
class CloudImageFactory : ImageRequestFactory {

    override fun build(context: Context, source: ImageSource): ImageRequest? {
        if (source !is CloudFileSource) return null

        return ImageRequest.Builder(context)
            .data(source)
            .build()
    }
}
