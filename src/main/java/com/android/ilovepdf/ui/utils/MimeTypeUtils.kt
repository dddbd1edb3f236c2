package com.android.ilovepdf.ui.utils

import android.webkit.MimeTypeMap

/**
 * The mime type for the extension of a file path or name, or any type when it is unknown.
 */
fun getMimeType(path: String): String {
    val extension = path.substringAfterLast('.', "").lowercase()
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
}

@JvmName("getMimeTypeOfPath")
fun String.getMimeType(): String = getMimeType(this)
