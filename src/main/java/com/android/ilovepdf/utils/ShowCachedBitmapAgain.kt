/*
 * Sets the view's bitmap from the weak reference inside the shared box, the same way
 * showCachedBitmap does.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.widget.ImageView
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Shows the cached bitmap
 */
internal fun showCachedBitmapAgain(
    targetView: ImageView,
    cachedBitmap: Ref.ObjectRef<WeakReference<Bitmap>>
) {
    targetView.setImageBitmap(cachedBitmap.element?.get())
}
