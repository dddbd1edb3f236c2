/*
 * Wraps a Coil ImageLoader with an ordered list of request factories: buildRequest returns the
 * first non-null request any factory produces, and the nested Builder keeps factories in the order
 * they were added, so that order decides which factory handles a source.
 */
package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import coil3.ImageLoader
import coil3.request.ImageRequest

/**
 * Coil ImageLoader wrapper
 * Coordina múltiples Factories
 */
class CustomImageLoader(
    val imageLoader: ImageLoader,
    private val factories: List<ImageRequestFactory>
) {

    /**
     * Construye una request genérica
     */
    fun buildRequest(context: Context, source: ImageSource): ImageRequest {

        for (factory in factories) {

            val request = factory.build(context, source)

            if (request != null) {
                return request
            }
        }

        // fallback sin datos si ninguna factory acepta el source
        return ImageRequest.Builder(context)
            .data(null)
            .build()
    }

    /**
     * Limpiar cache
     */
    fun clearCache() {

        // Either cache may be missing from the loader, in which case its clear call is skipped.
        imageLoader.diskCache?.clear()
        imageLoader.memoryCache?.clear()
    }

    /**
     * Builder pattern
     */
    class Builder(private val imageLoader: ImageLoader) {

        private val factories = mutableListOf<ImageRequestFactory>()

        fun addFactory(factory: ImageRequestFactory): Builder {

            factories.add(factory)
            return this
        }

        fun build(): CustomImageLoader {

            // toList copies the collected factories, so later addFactory calls on this Builder do
            // not change a loader that was already built.
            return CustomImageLoader(
                imageLoader = imageLoader,
                factories = factories.toList()
            )
        }
    }
}
