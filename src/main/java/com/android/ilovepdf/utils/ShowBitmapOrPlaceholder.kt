/*
 * Sets the bitmap on the view, or the placeholder drawable when the bitmap is null.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Shows fileBitmap if available, else placeholder
 */
internal fun showBitmapOrPlaceholder(
    fileBitmap: Bitmap?,
    targetView: ImageView,
    placeholder: Drawable?
) {
    if (fileBitmap != null) {
        targetView.setImageBitmap(fileBitmap)
    } else {
        // A null placeholder clears the view's image.
        targetView.setImageDrawable(placeholder)
    }
}
