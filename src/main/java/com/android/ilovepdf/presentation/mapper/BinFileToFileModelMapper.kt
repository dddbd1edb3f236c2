/*
 * Contract for converting a UI bin file model into the presentation bin file model, with optional
 * extension hints.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.ilovepdf.presentation.models.BinFileModel

interface BinFileToFileModelMapper {

    fun mapFile(
        binFile: com.android.ilovepdf.ui.model.BinFileModel,
        extension: String? = null,
        originalExtension: String? = null
    ): BinFileModel
}
