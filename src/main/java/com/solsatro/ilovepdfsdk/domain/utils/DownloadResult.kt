/*
 * Sealed outcomes of a download: progress, failure, completion with or without a path.
 */
package com.solsatro.ilovepdfsdk.domain.utils

sealed class DownloadResult {
    data class Progress(val progress: Int) : DownloadResult()
    data class Error(val exception: Exception) : DownloadResult()
    object Downloaded : DownloadResult()
    data class DownloadedPath(val path: String) : DownloadResult()
}
