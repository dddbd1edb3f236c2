package com.android.ilovepdf.presentation.tools.crop

import android.graphics.RectF

/** PDF-space rectangle in points. `bottom` and `top` use PDF's native bottom-up Y axis. */
data class CropPdfPageBox(
    val left: Float,
    val bottom: Float,
    val right: Float,
    val top: Float
) {
    /**
     * RectF's second slot is its top, so it receives bottom here.
     */
    internal fun toRectF(): RectF = RectF(left, bottom, right, top)
}
