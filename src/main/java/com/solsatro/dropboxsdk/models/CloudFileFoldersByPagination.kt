/*
 * One page of files and folders plus the next page's cursor.
 */
package com.solsatro.dropboxsdk.models

data class CloudFileFoldersByPagination(
    val nextPageCursor: String,
    val filesFoldersList: List<CloudFile>
)
