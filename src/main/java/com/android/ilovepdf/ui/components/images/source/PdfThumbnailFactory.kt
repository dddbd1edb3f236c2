/*
 * Builds a request with the PdfFileSource itself as data, which the default loader's PDF keyer and
 * fetcher handle; other source types yield null.
 */
package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import coil3.request.ImageRequest

/**
 * Factory para PDF
 */
class PdfThumbnailFactory : ImageRequestFactory {

    override fun build(context: Context, source: ImageSource): ImageRequest? {

        if (source !is PdfFileSource) return null

        return ImageRequest.Builder(context)
            .data(source)
            .build()
    }
}
