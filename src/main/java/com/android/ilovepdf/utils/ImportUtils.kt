/*
 * Suspending operations for bringing content URIs into app storage: copying one or many to a
 * target path, downloading with failures returned as Result values, and SHA-256 hashing of content
 * to look up an earlier import.
 */
package com.android.ilovepdf.utils

import android.net.Uri
import java.io.File

interface ImportUtils {
    suspend fun storeUriContent(
        targetPath: String,
        targetName: String? = null,
        contentUri: Uri,
        onStored: ((String) -> Unit)? = null,
    )

    suspend fun downloadFile(uri: Uri, hash: String): Result<File>
    suspend fun downloadFile(uris: List<Uri>, outputFolder: String): Result<List<String>>
    suspend fun getTempNameWithExtension(uri: Uri): String
    suspend fun isLocalFile(uri: Uri): Boolean
    suspend fun computeSha256(uri: Uri): String
    suspend fun findImportedFileByHash(hash: String): File?
    suspend fun storeMultipleUris(targetPath: String, uriList: List<Uri>)
}
