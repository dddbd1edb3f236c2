package com.android.ilovepdf.deep_linking

import android.net.Uri

/**
 * Builds a `scheme://host/seg1/seg2…` uri one path segment at a time; each segment is encoded.
 */
class UriBuilder(scheme: String, host: String) {

    private val builder = Uri.Builder().scheme(scheme).authority(host)

    fun path(segment: String) {
        builder.appendPath(segment)
    }

    fun build(): Uri = builder.build()
}
