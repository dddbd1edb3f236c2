/*
 * Holds one page of CloudFile entries alongside a non-null next-page cursor string.
 */
package com.solsatro.msgraphsdk.models

data class CloudFileFoldersByPagination(
    val nextPageCursor: String,
    val filesFoldersList: List<CloudFile>
)
