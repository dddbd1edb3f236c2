/*
 * Holds a URL string together with a flag saying whether that URL is active.
 */
package com.android.ilovepdf.presentation.models

data class BaseUrlModel(
    val url: String,
    val active: Boolean
)
