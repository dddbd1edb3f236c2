/*
 * Builds a file name for a content Uri from the provider's display name and the extension mapped
 * from its MIME type. Both lookups turn any exception into null instead of throwing.
 * resolveImportedFileName then falls back to a placeholder base name when needed, and appends the
 * MIME extension only when the name has none.
 */
package com.android.ilovepdf.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

@SuppressLint("Range")
fun ContentResolver.getFileName(fileUri: Uri): String {
    return resolveImportedFileName(
        displayName = getDisplayName(fileUri),
        mimeExtension = getMimeExtension(fileUri),
        placeholderName = "temp"
    )
}

@SuppressLint("Range")
fun ContentResolver.getFileNameWithExtension(
    fileUri: Uri,
    placeholderName: String,
): String {
    return resolveImportedFileName(
        displayName = getDisplayName(fileUri),
        mimeExtension = getMimeExtension(fileUri),
        placeholderName = placeholderName
    )
}

@SuppressLint("Range")
private fun ContentResolver.getDisplayName(fileUri: Uri): String? {
    return try {
        query(fileUri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // An empty cursor or a missing display-name column gives null, so the placeholder is
            // used.
            if (nameIndex >= 0 && cursor.moveToFirst()) {
                cursor.getString(nameIndex)
            } else {
                null
            }
        }
    } catch (e: Exception) {
        null
    }
}

private fun ContentResolver.getMimeExtension(fileUri: Uri): String? {
    return try {
        val mimeType = getType(fileUri)
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    } catch (e: Exception) {
        null
    }
}

fun resolveImportedFileName(
    displayName: String?,
    mimeExtension: String?,
    placeholderName: String,
): String {
    // A null, empty or whitespace-only display name falls back to placeholderName, such as "temp"
    // in getFileName.
    val resolvedBaseName = displayName?.takeIf { it.isNotBlank() } ?: placeholderName
    return buildFileName(baseName = resolvedBaseName, extension = mimeExtension)
}

private fun buildFileName(
    baseName: String,
    extension: String?,
): String {
    // Any text after the last dot counts as an extension. For example, "report.pdf" stays
    // unchanged, while "report" with extension "pdf" becomes "report.pdf". With no dot and no
    // extension, the name stays as it is.
    val hasKnownExtension = baseName.substringAfterLast(".", missingDelimiterValue = "").isNotEmpty()
    return when {
        hasKnownExtension -> baseName
        !extension.isNullOrBlank() -> "$baseName.$extension"
        else -> baseName
    }
}
