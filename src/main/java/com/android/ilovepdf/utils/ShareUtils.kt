/*
 * Builds share intents for files, plain text and links and opens each through the system chooser.
 * File sharing picks a single- or multi-file path, turns every path into a content URI from
 * FileProvider using the package name plus the provider suffix, grants read access on it and sets
 * a MIME type guessed from the file extension. When the context is not an Activity the new-task
 * flag is added, and the chooser copies the inner intent's flags so that both the read grant and
 * the new-task flag reach the intent that is actually started.
 */
package com.android.ilovepdf.utils

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import com.android.ilovepdf.R
import java.io.File

object ShareUtils {

    /**
     * Appended to the package name to form the FileProvider authority; getUriForFile throws if no
     * provider is configured with that authority or if the file lies outside its configured paths.
     */
    private const val FILE_PROVIDER_AUTHORITY_SUFFIX = ".provider"
    private const val TAG = "ShareUtils"

    /**
     * Shares one or multiple files using the system's share popup.
     */
    fun sendFiles(
        context: Context,
        paths: List<String>,
    ) {
        try {
            // An empty list is turned into an exception so that it ends in the same error toast as
            // a missing file or a failed start.
            if (paths.isEmpty()) {
                throw IllegalArgumentException("Paths list is empty")
            }
            if (paths.size == 1) {
                sendSingleFile(context, paths.first())
            } else {
                sendMultipleFiles(context, paths)
            }
        } catch (e: Exception) {
            // Every failure is reported only as this toast and nothing is rethrown. This includes
            // a failed require check, a URI that cannot be built and a chooser that cannot start.
            Toast.makeText(
                context,
                R.string.error_sharing_file,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Path ** must be absolute **
     */
    fun sendSingleFile(context: Context, path: String) {
        val file = File(path)

        // This throws IllegalArgumentException for a missing file. sendFiles catches it, but
        // direct callers of this public method must handle it themselves.
        require(file.exists()) { "File does not exist: $path" }

        val uri = toShareUri(file, context)

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = getMimeType(path)
            putExtra(Intent.EXTRA_STREAM, uri)
            // The URI is set as clip data as well as EXTRA_STREAM because the read-grant flag
            // applies to URIs in the intent's data and clip data.
            clipData = ClipData.newUri(context.contentResolver, file.name, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        // addFlags(intent.flags) copies the read grant, and for a non-Activity context the
        // new-task flag, onto the chooser.
        context.startActivity(Intent.createChooser(intent, "Share file").addFlags(intent.flags))
    }

    private fun sendMultipleFiles(
        context: Context,
        paths: List<String>,
    ) {
        val files = paths.map(::File)

        // Every file is checked before any URI is built, so one missing file aborts the whole
        // share.
        files.forEach { file ->
            require(file.exists()) { "File does not exist: ${file.absolutePath}" }
        }

        val uris = files.map { file ->
            toShareUri(file, context)
        }

        // putParcelableArrayListExtra needs an ArrayList, so the mapped list is copied into one.
        val uriList = ArrayList(uris)

        // The clip starts from the first URI and gains one item per remaining URI, so the read
        // grant covers every shared file. The list is non-empty here because sendFiles only calls
        // this with two or more paths.
        val clipData = ClipData.newUri(
            context.contentResolver,
            files.first().name,
            uriList.first()
        ).apply {
            uriList.drop(1).forEach { uri ->
                addItem(ClipData.Item(uri))
            }
        }

        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            this.clipData = clipData
            type = resolveMultipleMimeType(files.map(File::getAbsolutePath))
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(Intent.createChooser(intent, "Share file").addFlags(intent.flags))
    }

    private fun toShareUri(
        file: File,
        context: Context
    ): Uri {
        return FileProvider.getUriForFile(
            /* context   = */ context,
            /* authority = */ context.packageName + FILE_PROVIDER_AUTHORITY_SUFFIX,
            /* file      = */ file
        )
    }

    private fun getMimeType(
        path: String,
    ): String {
        val extension = path.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
    }

    private fun resolveMultipleMimeType(
        paths: List<String>,
    ): String {
        val mimeTypes = paths.map(::getMimeType).distinct()
        return when {
            mimeTypes.size == 1 -> mimeTypes.first()
            mimeTypes.map { it.substringBefore("/") }.distinct().size == 1 -> {
                "${mimeTypes.first().substringBefore("/")}/*"
            }

            else -> "*/*"
        }
    }

    fun sendText(
        context: Context,
        text: String,
    ) {
        // Unlike sendFiles, any failure here is swallowed with no message to the user.
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, text)
                type = "text/plain"
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            context.startActivity(Intent.createChooser(intent, "Share").addFlags(intent.flags))
        } catch (_: Exception) { }
    }

    /**
     * Builds the same plain-text share as sendText, with the URL as the text.
     */
    fun sendLink(
        context: Context,
        url: String,
    ) {
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, url)
                type = "text/plain"
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            // The chooser is the intent started, so it takes the new-task flag set above.
            context.startActivity(Intent.createChooser(intent, "Share").addFlags(intent.flags))
        } catch (_: Exception) { }
    }
}
