/*
 * Holds the handlers for a cropped bitmap, an indicator string and failures; unless a separate
 * handler is passed, crop failures go to the load-failure handler.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import androidx.compose.ui.graphics.ImageBitmap

data class CropperCallbacks(
    val onImageCropped: (ImageBitmap) -> Unit,
    val onIndicatorChanged: (String?) -> Unit = {},
    val onFailedToLoadImage: (Throwable) -> Unit = {},
    val onFailedToCropImage: (Throwable) -> Unit = onFailedToLoadImage
)
