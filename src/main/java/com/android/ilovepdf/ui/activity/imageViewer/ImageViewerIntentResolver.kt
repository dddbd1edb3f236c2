/*
 * Turns an incoming Intent into an ImageViewerLaunchTarget. resolve first checks in-app URL and
 * PATH extras, and only then treats the intent as coming from another app, taking a Uri from send,
 * view or edit actions. That Uri is mapped to a path string by scheme, and content Uris go through
 * a chain of provider-specific resolvers ending in a MediaStore query. Lookup failures become null
 * rather than exceptions.
 */
package com.android.ilovepdf.ui.activity.imageViewer

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.core.content.IntentCompat
import com.android.ilovepdf.ui.components.imageViewer.navigation.ImageViewerConfig
import java.io.File

internal class ImageViewerIntentResolver(
    private val context: Context
) {

    /**
     * Blank extras count as absent, so an empty URL falls through to the PATH check; in-app
     * targets get the single-image preview config.
     */
    fun resolve(intent: Intent): ImageViewerLaunchTarget {
        intent.getStringExtra(URL)
            ?.takeIf(String::isNotBlank)
            ?.let { return ImageViewerLaunchTarget.Url(it, ImageViewerConfig.singleImagePreview()) }

        intent.getStringExtra(PATH)
            ?.takeIf(String::isNotBlank)
            ?.let {
                return ImageViewerLaunchTarget.Path(
                    value = it,
                    isExternalIntent = false,
                    viewerConfig = ImageViewerConfig.singleImagePreview()
                )
            }

        // A missing Uri, or a file Uri without a path, yields Invalid instead of throwing.
        val uri = resolveUriFromIntent(intent) ?: return ImageViewerLaunchTarget.Invalid
        val path = resolvePathFromUri(uri) ?: return ImageViewerLaunchTarget.Invalid
        return ImageViewerLaunchTarget.Path(
            value = path,
            isExternalIntent = true,
            viewerConfig = ImageViewerConfig.external()
        )
    }

    private fun resolveUriFromIntent(intent: Intent): Uri? = when (intent.action) {
        Intent.ACTION_SEND -> {
            // For a share, EXTRA_STREAM wins; only the first clip item is used as fallback and any
            // further items are ignored.
            IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
                ?: intent.clipData?.getItemAt(0)?.uri
        }
        Intent.ACTION_VIEW, Intent.ACTION_EDIT -> intent.data
        else -> null
    }

    private fun resolvePathFromUri(uri: Uri): String? = when (uri.scheme) {
        // When no filesystem path is found, the content Uri string itself is returned, so
        // Path.value can hold a Uri rather than a file path; other schemes pass through as strings
        // too.
        ContentResolver.SCHEME_CONTENT -> resolveAbsolutePathFromContentUri(uri) ?: uri.toString()
        ContentResolver.SCHEME_FILE -> uri.path
        else -> uri.toString()
    }

    private fun resolveAbsolutePathFromContentUri(uri: Uri): String? {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val documentId = runCatching { DocumentsContract.getDocumentId(uri) }.getOrNull()
            if (!documentId.isNullOrBlank()) {
                // Resolvers are tried in order until one returns non-null; each returns null when
                // the authority or id format does not match.
                return resolveRawPath(documentId)
                    ?: resolveExternalStoragePath(uri, documentId)
                    ?: resolveDownloadsPath(uri, documentId)
                    ?: resolveMediaPath(uri, documentId)
                    ?: queryDataColumn(uri)
            }
        }
        return queryDataColumn(uri)
    }

    private fun resolveRawPath(documentId: String): String? {
        if (!documentId.startsWith(RAW_PREFIX)) return null
        // An id such as raw:/sdcard/a.jpg yields /sdcard/a.jpg, but only when that file exists.
        return documentId.removePrefix(RAW_PREFIX).takeIf { File(it).exists() }
    }

    private fun resolveExternalStoragePath(uri: Uri, documentId: String): String? {
        if (uri.authority != AUTH_EXTERNAL_STORAGE) return null
        val split = documentId.split(":")
        if (split.size < 2) return null
        val type = split[0]
        // Rejoining keeps colons inside the path; primary:Pictures/x.jpg becomes the external
        // storage directory plus /Pictures/x.jpg, while 1234-ABCD:x.jpg becomes
        // /storage/1234-ABCD/x.jpg.
        val path = split.drop(1).joinToString(":")
        val resolvedPath = if (type.equals(PRIMARY_STORAGE, ignoreCase = true)) {
            Environment.getExternalStorageDirectory().path + File.separator + path
        } else {
            File.separator + "storage" + File.separator + type + File.separator + path
        }
        return resolvedPath.takeIf { File(it).exists() }
    }

    private fun resolveDownloadsPath(uri: Uri, documentId: String): String? {
        if (uri.authority != AUTH_DOWNLOADS) return null
        // Only numeric download ids are looked up; others fall through to the later resolvers.
        val id = documentId.toLongOrNull() ?: return null
        val contentUri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"),
            id
        )
        return queryDataColumn(contentUri)
    }

    private fun resolveMediaPath(uri: Uri, documentId: String): String? {
        if (uri.authority != AUTH_MEDIA) return null
        val split = documentId.split(":")
        if (split.size < 2) return null
        val type = split[0]
        val id = split[1]
        val contentUri = when (type) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> return null
        }
        // For an id like image:42, the images table is queried for row 42; unknown types give
        // null.
        return queryDataColumn(contentUri, "_id=?", arrayOf(id))
    }

    /**
     * Reads the DATA column of the first row; exceptions, a missing column or an empty result all
     * give null.
     */
    private fun queryDataColumn(
        contentUri: Uri,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): String? {
        val column = MediaStore.MediaColumns.DATA
        return runCatching {
            context.contentResolver.query(
                contentUri,
                arrayOf(column),
                selection,
                selectionArgs,
                null
            )?.use { cursor ->
                val index = cursor.getColumnIndex(column)
                if (index >= 0 && cursor.moveToFirst()) {
                    cursor.getString(index)
                } else {
                    null
                }
            }
        }.getOrNull()
    }

    private companion object {
        private const val URL = "URL"
        private const val PATH = "PATH"
        private const val RAW_PREFIX = "raw:"
        private const val PRIMARY_STORAGE = "primary"
        private const val AUTH_EXTERNAL_STORAGE = "com.android.externalstorage.documents"
        private const val AUTH_DOWNLOADS = "com.android.providers.downloads.documents"
        private const val AUTH_MEDIA = "com.android.providers.media.documents"
    }
}
