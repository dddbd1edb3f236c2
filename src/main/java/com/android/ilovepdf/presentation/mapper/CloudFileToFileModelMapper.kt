package com.android.ilovepdf.presentation.mapper

import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.model.CloudFileModel

/**
 * Interface for mapping cloud file models to local file models.
 */
interface CloudFileToFileModelMapper {

    /**
     * Maps a cloud file model to a local file model.
     *
     * @param cloudFile The cloud file model to map.
     * @param extension The extension to be applied to the file. This parameter is optional and can be nullable.
     * @param originalExtension The original extension of the file. This parameter is optional and can be nullable.
     * @return A [FileModel] instance representing the local file.
     */
    fun mapFile(cloudFile: CloudFileModel, extension: String? = null, originalExtension: String? = null): FileModel
}
