package com.android.ilovepdf.ui.components.images.source

import android.content.Context

import coil3.request.ImageRequest

/**
 * Interface base para Factories
 */
interface ImageRequestFactory {

    /**
     * Construye ImageRequest según source
     * Retorna null si no puede manejarlo
     */
    fun build(context: Context, source: ImageSource): ImageRequest?
}
