/*
 * Loads text for the reader from either a local file path or an external Uri, on the IO
 * dispatcher. A non-blank local path takes priority over the Uri. Any exception, including a
 * missing source, becomes a failed Result. Only local files keep a shareable path. The input's
 * file name is used when present; otherwise the name comes from the file or the Uri.
 */
package com.android.ilovepdf.txtreader

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.android.ilovepdf.utils.getFileNameWithExtension
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TxtReaderContentLoaderImpl(
    private val context: Context
) : TxtReaderContentLoader {
    override suspend fun load(input: TxtReaderInput): Result<TxtReaderContent> = withContext(
        Dispatchers.IO
    ) {
        runCatching {
            when {
                // An empty or blank path falls through to the Uri check.
                !input.localPath.isNullOrBlank() -> loadLocalFile(input)
                input.externalUri != null -> loadExternalFile(input)
                else -> error("Missing TXT source")
            }
        }
    }

    private fun loadLocalFile(input: TxtReaderInput): TxtReaderContent {
        val file = File(requireNotNull(input.localPath))
        return TxtReaderContent(
            fileName = input.fileName ?: file.name,
            text = file.readText(),
            shareablePath = input.localPath,
            scrollDown = input.scrollDown
        )
    }

    private fun loadExternalFile(input: TxtReaderInput): TxtReaderContent {
        val uri = requireNotNull(input.externalUri)
        // File Uris are read straight from their path, and other schemes go through the
        // ContentResolver. A null stream there raises the error below.
        val text = when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> File(requireNotNull(uri.path)).readText()
            else -> context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() }
        } ?: error("Unable to read TXT content")

        return TxtReaderContent(
            fileName = input.fileName ?: resolveFileName(uri),
            text = text,
            shareablePath = null,
            scrollDown = input.scrollDown
        )
    }

    private fun resolveFileName(uri: Uri): String = when (uri.scheme) {
        // Every scheme falls back to "text.txt" when no name can be found.
        ContentResolver.SCHEME_FILE -> uri.path?.let(::File)?.name ?: "text.txt"
        ContentResolver.SCHEME_CONTENT -> context.contentResolver.getFileNameWithExtension(uri, "text.txt")
        else -> uri.lastPathSegment ?: "text.txt"
    }
}
