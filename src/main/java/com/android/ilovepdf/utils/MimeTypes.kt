package com.android.ilovepdf.utils

import android.webkit.MimeTypeMap

/**
 * MIME types the app works with, and the extensions that stand for Google's own document types
 * (which have no file extension of their own and are exported as PDF).
 */
object MimeTypes {

    private const val FOLDER = "application/vnd.google-apps.folder"

    private val googleDocs = mapOf(
        "application/vnd.google-apps.document" to "gdoc",
        "application/vnd.google-apps.spreadsheet" to "gsheet",
        "application/vnd.google-apps.presentation" to "gslides",
        "application/vnd.google-apps.drawing" to "gdraw"
    )

    private val listed = listOf(
        FOLDER,
        "application/pdf",
        "image/jpeg",
        "image/png",
        "image/webp",
        "image/heic",
        "text/plain",
        "application/zip",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    ) + googleDocs.keys

    fun isGoogleDocs(extension: String?): Boolean = extension != null && extension in googleDocs.values

    /** The extension for [mimeType], without a dot; empty for folders and unknown types. */
    fun getExtensionForMimeType(mimeType: String?): String {
        if (mimeType == null || mimeType == FOLDER) return ""
        return googleDocs[mimeType] ?: MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
    }

    /** [fileName] ending in the extension of [mimeType], added only when it is missing. */
    fun getNameWithExtension(fileName: String, mimeType: String): String {
        val extension = getExtensionForMimeType(mimeType)
        return if (extension.isEmpty() || fileName.endsWith(".$extension", ignoreCase = true)) {
            fileName
        } else {
            "$fileName.$extension"
        }
    }

    /** The Drive query clause that lists folders and the file types the app opens. */
    fun getMimeTypeForDriveQuery(): String = listed.joinToString(" or ") { "mimeType = '$it'" }
}
