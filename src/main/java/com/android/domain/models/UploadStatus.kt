package com.android.domain.models

/**
 * Upload state of a cloud file; stored and parcelled by [name].
 */
enum class UploadStatus {
    UPLOADED, UPLOADING, NO_PERMISSION_ERROR, STORAGE_ERROR, UPLOAD_ERROR
}
