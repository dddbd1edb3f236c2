package com.android.ilovepdf.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.android.ilovepdf.extensions.safeExecution

/**
 * Shows the placeholder, rendered at the given size, as the view's bitmap
 */
internal fun setPlaceholderDrawable(
    placeholder: Drawable?,
    targetView: ImageView,
    realWidth: Int,
    realHeight: Int
) {
    // A null placeholder leaves the view's current image unchanged.
    safeExecution {
        placeholder?.let {
            targetView.setImageBitmap(BitmapUtils.drawableToBitmap(it, realWidth, realHeight))
        }
    }
}
