/*
 * Builds the outline for one half of a two-page thumbnail, rounding only the outer corners so that
 * two adjacent shapes read as a single spread. The outline is a generic path holding one rounded
 * rectangle that fills the whole given size.
 */
package com.pspdfkit.ui.thumbnail

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * Shape for double-page thumbnails.
 * The first page has rounded corners only on top-left and bottom-left,
 * the second page has rounded corners only on top-right and bottom-right.
 */
private class DoublePageBorderShape(
    private val cornerRadius: Dp,
    private val isFirstPage: Boolean
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // Converts the Dp radius to pixels with the current density, so 4.dp at density 2 gives a
        // circular 8px CornerRadius that is used for both x and y.
        val cornerRadiusPx = with(density) { cornerRadius.toPx() }.let { CornerRadius(it) }
        val path = Path()

        // The corners are fixed to the left or right side whatever the layoutDirection, so in
        // right-to-left layouts the first page still rounds its left side.
        if (isFirstPage) {
            // First page: rounded top-left and bottom-left.
            val roundRect = RoundRect(
                left = 0f,
                top = 0f,
                right = size.width,
                bottom = size.height,
                topLeftCornerRadius = cornerRadiusPx,
                topRightCornerRadius = CornerRadius.Zero,
                bottomRightCornerRadius = CornerRadius.Zero,
                bottomLeftCornerRadius = cornerRadiusPx
            )
            path.addRoundRect(roundRect)
        } else {
            // Second page: rounded top-right and bottom-right.
            val roundRect = RoundRect(
                left = 0f,
                top = 0f,
                right = size.width,
                bottom = size.height,
                topLeftCornerRadius = CornerRadius.Zero,
                topRightCornerRadius = cornerRadiusPx,
                bottomRightCornerRadius = cornerRadiusPx,
                bottomLeftCornerRadius = CornerRadius.Zero
            )
            path.addRoundRect(roundRect)
        }

        return Outline.Generic(path)
    }
}
