/*
 * Builds a crossfading Coil request whose data is the FolderSource itself, for the folder fetcher
 * in the default loader; other source types get null.
 */
package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import coil3.request.ImageRequest
import coil3.request.crossfade

/**
 * Factory para carpetas
 */
class FolderImageFactory : ImageRequestFactory {

    override fun build(context: Context, source: ImageSource): ImageRequest? {

        if (source !is FolderSource) return null

        return ImageRequest.Builder(context)
            .data(source)
            .crossfade(true)
            .build()
    }
}
