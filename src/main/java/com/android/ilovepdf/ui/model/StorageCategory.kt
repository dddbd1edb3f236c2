/*
 * Associates title and icon resource ids with the FileModel a category represents.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.presentation.models.FileModel

data class StorageCategory(
    val titleRes: Int,
    val iconRes: Int,
    val fileModel: FileModel
)
