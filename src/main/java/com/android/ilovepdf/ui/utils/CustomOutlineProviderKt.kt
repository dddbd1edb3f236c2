/*
 * Resizes a Rect in place while keeping its center. For example, 0,0,100,50 scaled by 0.8 and 1
 * becomes 10,0,90,50. Fractional edges are cut off by toInt.
 */
@file:JvmName("CustomOutlineProviderKt")

package com.android.ilovepdf.ui.utils

import android.graphics.Rect

// Scales the rect around its center.
internal fun Rect.scale(scaleX: Float, scaleY: Float) {
    val scaledWidth = width() * scaleX
    val scaledHeight = height() * scaleY

    val deltaX = (width() - scaledWidth) / 2
    val deltaY = (height() - scaledHeight) / 2

    set(
        (left + deltaX).toInt(),
        (top + deltaY).toInt(),
        (right - deltaX).toInt(),
        (bottom - deltaY).toInt()
    )
}
