package com.solsatro.ilovepdfsdk.domain.utils

/**
 * Represents the result of an upload operation.
 *
 * @param T The type of data associated with a FileUploaded event.
 */
sealed class UploadResult<out T> {

    /**
     * Event indicating the progress of an upload operation.
     *
     * @param progress The progress percentage of the upload.
     */
    data class UploadProgress<out T>(val progress: Int) : UploadResult<T>()

    /**
     * Event indicating that an error occurred during the upload operation.
     *
     * @param exception The exception that caused the error.
     */
    data class Error(val exception: Exception) : UploadResult<Nothing>()

    /**
     * Event indicating that a single file has been successfully uploaded.
     *
     * @param data The data associated with the file that was uploaded.
     * @param T The data type.
     */
    data class FileUploaded<out T : Any>(val data: T) : UploadResult<T>()

    /**
     * Event indicating that all files have been successfully uploaded.
     */
    object AllFilesUploaded : UploadResult<Nothing>()
}
