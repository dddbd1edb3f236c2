/*
 * Draws placeholderDrawable into a bitmap of the home preview size and sets it on targetView. A
 * null drawable does nothing, and the work runs inside safeExecution.
 */
package com.android.ilovepdf.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.android.ilovepdf.extensions.safeExecution

internal fun DocumentPreviewUtilImpl.setHomePlaceholder(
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
