package com.android.ilovepdf.ui.components.images.source

/**
 * Base interface para todos los tipos de imagen
 */
interface ImageSource
