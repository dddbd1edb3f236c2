/*
 * Sets the placeholder drawable on the view; a null placeholder clears its image.
 */
package com.android.ilovepdf.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Shows the placeholder drawable
 */
internal fun showPlaceholder(
    targetView: ImageView,
    placeholder: Drawable?
) {
    targetView.setImageDrawable(placeholder)
}
