package com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.data

import com.android.ilovepdf.ui.components.imageViewer.viewer.metadata.ui.FileMetadataViewModel

/**
 * Contenedor intermedio para el resultado de extracción de metadatos.
 * Incluye metadatos genéricos (MetadataGroup) y, opcionalmente, datos
 * adicionales específicos de imagen (ImageExtraData).
 */
data class MetadataResult(
    val displayDate: String,
    val groups: List<FileMetadataViewModel.MetadataGroup>,
    val imageExtra: FileMetadataViewModel.ImageExtraData? = null
)
