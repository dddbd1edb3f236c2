/*
 * Sealed set of outcomes for opening a file, so a when over it can be exhaustive.
 */
package com.android.common.models

sealed class OpenFileResult {
    /**
     * The exception defaults to null, so a failure may carry no cause.
     */
    data class Error(val exception: Exception? = null) : OpenFileResult()
    data class DownloadError(val exception: Exception? = null) : OpenFileResult()
    data object Downloading : OpenFileResult()
    data object Updating : OpenFileResult()
    data class Path(val path: String) : OpenFileResult()
}
