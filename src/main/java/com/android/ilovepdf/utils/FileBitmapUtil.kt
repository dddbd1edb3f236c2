/*
 * Declares a suspending lookup that yields a preview bitmap for a file, or null when there is
 * none.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import com.android.ilovepdf.presentation.models.FileModel

interface FileBitmapUtil {
  suspend fun getFileBitmap(file: FileModel): Bitmap?
}
