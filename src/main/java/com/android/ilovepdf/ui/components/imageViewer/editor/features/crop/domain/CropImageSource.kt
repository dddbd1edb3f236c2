/*
 * Converts a string to a Uri. A string with a scheme is kept as parsed; otherwise it is treated as
 * a file path.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.domain

import android.net.Uri

import java.io.File

fun String.toCropImageUri(): Uri {
    val parsedUri = Uri.parse(this)

    return if (parsedUri.scheme.isNullOrBlank()) {
        Uri.fromFile(File(this))
    } else {
        parsedUri
    }
}
