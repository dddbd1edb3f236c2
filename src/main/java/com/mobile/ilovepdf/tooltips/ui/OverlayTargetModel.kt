/*
 * Target bounds in overlay coordinates plus the optional view that receives forwarded touches.
 */
package com.mobile.ilovepdf.tooltips.ui

import android.graphics.RectF
import android.view.View

data class OverlayTargetModel(
    val boundsInOverlay: RectF,
    val touchReceiver: View?
)
