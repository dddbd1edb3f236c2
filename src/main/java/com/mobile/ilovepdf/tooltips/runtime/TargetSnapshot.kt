/*
 * Screen-space bounds of a target plus an optional touch-receiving view.
 */
package com.mobile.ilovepdf.tooltips.runtime

import android.graphics.RectF
import android.view.View

data class TargetSnapshot(
    val boundsOnScreen: RectF,
    val touchReceiver: View?
)
