/*
 * Gets a text file's preview bitmap by provider id, passing the utility's result (possibly null)
 * straight back without any size.
 */
package com.android.ilovepdf.ui.components.images

import android.graphics.Bitmap
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.utils.DocumentPreviewUtil

internal suspend fun loadTxtFileThumbnail(
    documentPreviewUtil: DocumentPreviewUtil,
    fileModel: FileItem
): Bitmap? {
    return documentPreviewUtil.getTxtDocumentPreview(fileModel.id.providerFileId)
}
