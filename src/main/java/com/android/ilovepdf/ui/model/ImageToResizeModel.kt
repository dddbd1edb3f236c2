/*
 * Keeps an image file's original dimensions beside the mutable target dimensions it will be
 * resized to.
 */
package com.android.ilovepdf.ui.model

import com.android.ilovepdf.presentation.models.FileModel

data class ImageToResizeModel(
    val file: FileModel,
    var originalSize: Size,
    var resizeSize: Size
) {
    data class Size(
        var width: Int,
        var height: Int
    )
}
