/*
 * Validates a pair of rectangles and returns true only when both pass; nothing in the body
 * actually suspends.
 */
package com.android.ilovepdf.ui.screens.tool

import androidx.compose.ui.geometry.Rect

internal class CropPageBoundsCheck {
    // Both rectangles must have a positive width and height.
    suspend operator fun invoke(input: Pair<Rect, Rect>): Boolean {
        val firstRect = input.first
        val secondRect = input.second
        // A NaN edge also yields false, since NaN comparisons fail.
        return firstRect.right - firstRect.left > 0f &&
            firstRect.bottom - firstRect.top > 0f &&
            secondRect.right - secondRect.left > 0f &&
            secondRect.bottom - secondRect.top > 0f
    }
}
