/*
 * Intersects, compares and builds crop boxes in which bottom is less than top, so y grows upward.
 * Android RectF values are normalised into that form.
 */
package com.android.ilovepdf.extensions

import android.graphics.RectF
import com.android.ilovepdf.presentation.tools.crop.CropPdfPageBox
import kotlin.math.abs

fun CropPdfPageBox.intersection(other: CropPdfPageBox): CropPdfPageBox? {
    val intersection = CropPdfPageBox(
        left = maxOf(this.left, other.left),
        bottom = maxOf(this.bottom, other.bottom),
        right = minOf(this.right, other.right),
        top = minOf(this.top, other.top),
    )

    // Boxes that only touch or do not overlap give null, e.g. spans 0..10 and 10..20 give left =
    // right = 10.
    return intersection.takeIf { it.left < it.right && it.bottom < it.top }
}

fun CropPdfPageBox.matches(other: CropPdfPageBox): Boolean {
    // This tolerance lets float rounding still count as equal, so 10.004 matches 10.0.
    val epsilon = 0.01f
    return abs(left - other.left) <= epsilon &&
            abs(bottom - other.bottom) <= epsilon &&
            abs(right - other.right) <= epsilon &&
            abs(top - other.top) <= epsilon
}

fun RectF.toCropPdfPageBox(): CropPdfPageBox {
    return CropPdfPageBox(
        left = minOf(left, right),
        bottom = minOf(top, bottom),
        right = maxOf(left, right),
        top = maxOf(top, bottom),
    )
}
