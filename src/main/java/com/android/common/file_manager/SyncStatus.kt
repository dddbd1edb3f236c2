/*
 * Models sync progress as idle, uploading or downloading, or failed, with Error carrying the
 * failure kind.
 */
package com.android.common.file_manager

sealed class SyncStatus {
    data object Nothing : SyncStatus()
    data object Uploading : SyncStatus()
    data object Downloading : SyncStatus()
    data class Error(val type: ErrorType) : SyncStatus() {
        enum class ErrorType {
            UPLOAD_ERROR,
            NO_PERMISSION_ERROR,
            STORAGE_ERROR,
            GENERIC
        }
    }
}
