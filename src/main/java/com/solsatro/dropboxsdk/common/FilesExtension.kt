/*
 * Gives the text after a file name's last dot, or empty if none.
 */
package com.solsatro.dropboxsdk.common

import com.dropbox.core.v2.files.FileMetadata

fun FileMetadata.getExtension() = name.substringAfterLast(".", "")
