package com.solsatro.ilovepdflogger.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.solsatro.ilovepdflogger.ILovePDFFileLogger
import com.solsatro.ilovepdflogger.file.LogTypes
import java.io.File

/**
 * Util class to share logs through File Intent
 */
class FileIntent private constructor() {
    companion object {
        /**
         * Gives a new uri from file
         */
        @JvmStatic
        fun uriFromFile(context: Context, file: File, appId: String): Uri? {
            return try {
                // Authority must match a FileProvider declared as "<appId>.provider". A mismatch,
                // or a file outside its configured paths, throws; the exception is logged and the
                // caller gets null.
                FileProvider.getUriForFile(context, "$appId.provider", file)
            } catch (e: Exception) {
                ILovePDFFileLogger.postLog(LogTypes.Exception, "", e)
                null
            }
        }

        /**
         * Get the intent of share this file
         */
        @JvmStatic
        fun fromUri(uri: Uri): Intent {
            val intent = Intent(Intent.ACTION_SEND)
            // Without this grant, the receiving app cannot open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.type = "message/rfc822"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            return intent

        }

        /**
         * Get the intent of share this file
         */
        @JvmStatic
        fun fromFile(context: Context, file: File, appId: String): Intent? {
            val uri = uriFromFile(context, file, appId)
            // If no URI could be built, this returns null instead of an intent.
            uri?.let {
                return fromUri(it)
            }
            return null
        }
    }
}
