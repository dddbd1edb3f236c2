package com.android.ilovepdf.presentation.utils.file_manager

import com.android.common.models.OpenFileResult

/**
 * Información de un fichero que no pudo descargarse.
 */
data class FileDownloadError(
    val id: String,
    val name: String,
    val error: OpenFileResult
)
