/*
 * Supplies a drag shadow the same size as the dragged view.
 */
package com.android.ilovepdf.ui.screens

import android.graphics.Point
import android.view.View

class TopRightAlignedShadow(
    view: View
) : View.DragShadowBuilder(view) {
    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        outShadowSize.set(view.width, view.height)
        // A touch point of (0, 0) puts the finger on the shadow's top-left corner.
        outShadowTouchPoint.set(0, 0)
    }
}
