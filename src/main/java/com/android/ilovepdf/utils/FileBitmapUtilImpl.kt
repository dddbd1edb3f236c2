/*
 * Chooses a preview source by file kind: PDFs and text files are rendered by DocumentPreviewUtil
 * from their path, while images and every other kind get null.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.isTxt
import com.android.ilovepdf.presentation.models.FileModel

class FileBitmapUtilImpl(
  private val documentPreviewUtil: DocumentPreviewUtil,
  private val imagePreviewUtil: ImagePreviewUtil,
) : FileBitmapUtil {
  @Suppress("BlockingMethodInNonBlockingContext")
  override suspend fun getFileBitmap(file: FileModel): Bitmap? {
    return when {
      // This test runs before the PDF and text tests, so an item that passes isImage yields null
      // even if a later test would also match.
      file.isImage() -> null
      file.isPdf() -> documentPreviewUtil.getHomeDocumentPreview(file.path)
      file.isTxt() -> documentPreviewUtil.getTxtDocumentPreview(file.path)
      else -> null
    }
  }
}
