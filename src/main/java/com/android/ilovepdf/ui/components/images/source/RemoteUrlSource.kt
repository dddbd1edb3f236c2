package com.android.ilovepdf.ui.components.images.source

/**
 * [ImageSource] that describes a remote URL, with optional headers
 * to send along with the request.
 */
data class RemoteUrlSource(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
) : ImageSource
