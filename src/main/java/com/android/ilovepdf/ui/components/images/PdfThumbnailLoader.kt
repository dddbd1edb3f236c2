/*
 * Asks the preview utility for a PDF thumbnail by the file's provider id and returns its bitmap,
 * which may be null.
 */
package com.android.ilovepdf.ui.components.images

import android.graphics.Bitmap
import com.android.common.file_manager.FileItem
import com.android.ilovepdf.utils.DocumentPreviewUtil

/**
 * For example, a 100 x 140 px slot requests a 500 x 700 px bitmap.
 */
internal suspend fun loadPdfThumbnail(
    documentPreviewUtil: DocumentPreviewUtil,
    fileModel: FileItem,
    widthPx: Float,
    heightPx: Float
): Bitmap? {
    // Render at five times the displayed size
    return documentPreviewUtil.getPDFThumbnail(
        fileModel.id.providerFileId,
        widthPx * 5f,
        heightPx * 5f
    )
}
