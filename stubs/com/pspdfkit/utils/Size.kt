// Stand-in for the Nutrient/PSPDFKit SDK (com.pspdfkit.utils.Size; no registry serves the SDK): a page or
// bitmap size in PDF points.
package com.pspdfkit.utils

import android.graphics.RectF

data class Size(@JvmField val width: Float, @JvmField val height: Float) {
    constructor(width: Int, height: Int) : this(width.toFloat(), height.toFloat())

    fun toPortrait(): Size = if (width > height) Size(height, width) else this
    fun toLandscape(): Size = if (height > width) Size(height, width) else this
    fun toRect(): RectF = RectF(0f, 0f, width, height)
}
