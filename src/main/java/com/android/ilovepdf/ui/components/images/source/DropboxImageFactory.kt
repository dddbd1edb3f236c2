/*
 * Builds a Coil request carrying the DropboxFileSource itself as data, for the default loader's
 * Dropbox keyer and fetcher; other sources get null.
 */
package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import coil3.request.ImageRequest

/**
 * Factory para Dropbox
 */
class DropboxImageFactory : ImageRequestFactory {

    override fun build(context: Context, source: ImageSource): ImageRequest? {

        if (source !is DropboxFileSource) return null

        return ImageRequest.Builder(context)
            .data(source)
            .build()
    }
}
