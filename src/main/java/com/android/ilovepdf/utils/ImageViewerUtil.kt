/*
 * Contract for showing image files from a path in an ImageView; three methods also hand the
 * decoded Bitmap to a callback, one takes an extra container View, and loadScaledBitmap takes size
 * limits and a scale.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

interface ImageViewerUtil {
    fun loadImage(path: String, imageView: ImageView, onBitmapReady: (Bitmap) -> Unit)
    fun renderImage(targetView: ImageView, imagePath: String, callback: (Bitmap) -> Unit)
    fun renderImageAndPutBackgroundToContainer(
        targetView: ImageView,
        container: View,
        imagePath: String,
        callback: (Bitmap) -> Unit
    )
    fun renderAnimatedImage(targetView: ImageView, imagePath: String)
    fun loadScaledBitmap(
        path: String,
        imageView: ImageView,
        maxWidth: Int,
        maxHeight: Int,
        scale: Int
    )

}
