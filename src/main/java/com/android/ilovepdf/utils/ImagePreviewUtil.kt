/*
 * Loads the image at a path into an ImageView, with an optional placeholder drawable.
 */
package com.android.ilovepdf.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView

interface ImagePreviewUtil {

    /** MARK: PUBLIC API */

    fun showPreview(path: String, targetView: ImageView, placeHolder: Drawable?)
}
