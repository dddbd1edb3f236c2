package com.android.ilovepdf.presentation.utils.file_manager

/**
 * Resumen agregado del progreso de descarga de múltiples ficheros.
 */
data class DownloadProgress(
    val total: Int,
    val completed: Int,
    val failed: Int,
    val currentName: String,
)
