/*
 * Shows on the view the bitmap held by the shared weak-reference box.
 */
package com.android.ilovepdf.utils

import android.graphics.Bitmap
import android.widget.ImageView
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

internal fun showCachedBitmap(
    targetView: ImageView,
    cachedBitmap: Ref.ObjectRef<WeakReference<Bitmap>>
) {
    // An empty box or a collected bitmap passes null.
    targetView.setImageBitmap(cachedBitmap.element?.get())
}
