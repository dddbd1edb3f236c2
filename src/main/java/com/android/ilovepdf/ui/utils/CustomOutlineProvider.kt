/*
 * Builds a view's outline from the bounds of its background: the bounds are scaled about their
 * center, moved down by yShift pixels and given rounded corners.
 */
package com.android.ilovepdf.ui.utils

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class CustomOutlineProvider(
    val cornerRadius: Float = 0f,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var yShift: Int = 0
) : ViewOutlineProvider() {

    private val rect = Rect()

    override fun getOutline(view: View?, outline: Outline?) {
        // Without a view or a background, the reused rect keeps its previous bounds, which are
        // empty on first use.
        view?.background?.copyBounds(rect)
        rect.scale(scaleX, scaleY)
        rect.offset(0, yShift)
        outline?.setRoundRect(rect, cornerRadius)
    }
}
