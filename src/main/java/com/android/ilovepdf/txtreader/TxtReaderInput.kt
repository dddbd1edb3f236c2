/*
 * Describes where to read text from, and every field defaults to null or false.
 */
package com.android.ilovepdf.txtreader

import android.net.Uri

data class TxtReaderInput(
    val localPath: String? = null,
    val externalUri: Uri? = null,
    val fileName: String? = null,
    val scrollDown: Boolean = false
)
