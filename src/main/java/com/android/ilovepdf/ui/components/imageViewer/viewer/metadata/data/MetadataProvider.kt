package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data

import com.android.common.file_manager.FileItem

/**
 * Contrato para obtener los metadatos completos de un archivo.
 */
interface MetadataProvider {
    /**
     * Returns the display date, metadata groups and optional image extras.
     */
    suspend fun getCompleteMetadata(file: FileItem): MetadataResult
}
