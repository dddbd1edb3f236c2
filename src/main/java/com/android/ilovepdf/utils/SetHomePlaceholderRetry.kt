/*
 * Sets the home-sized bitmap of placeholderDrawable on targetView inside safeExecution. The body
 * is the same as setHomePlaceholder's, and a null drawable leaves the view untouched.
 */
package com.android.ilovepdf.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.android.ilovepdf.extensions.safeExecution

internal fun DocumentPreviewUtilImpl.setHomePlaceholderRetry(
    placeholderDrawable: Drawable?,
    targetView: ImageView,
) {
    safeExecution {
        placeholderDrawable?.let {
            val placeholderBitmap =
                BitmapUtils.drawableToBitmap(placeholderDrawable, homeBitmapWidth, homeBitmapHeight)

            targetView.setImageBitmap(placeholderBitmap)
        }
    }
}
