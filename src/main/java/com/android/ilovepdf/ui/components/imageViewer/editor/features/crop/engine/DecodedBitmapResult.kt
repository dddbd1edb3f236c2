/*
 * Pairs a decoded image bitmap with the inSampleSize value it came with.
 */
package com.android.ilovepdf.ui.components.imageViewer.editor.features.crop.engine

import androidx.compose.ui.graphics.ImageBitmap

data class DecodedBitmapResult(
    val imageBitmap: ImageBitmap,
    val inSampleSize: Int
)
