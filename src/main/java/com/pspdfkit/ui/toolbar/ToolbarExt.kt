/*
 * Sets a window-insets listener on a view that copies system bar insets into the chosen margins,
 * reassigns the layout params and consumes the insets.
 */
package com.pspdfkit.ui.toolbar

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal fun View.applyWindowInsets(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
) {
    ViewCompat.setOnApplyWindowInsetsListener(this@applyWindowInsets) { view, insets ->
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The cast throws if the view's layout params are not MarginLayoutParams.
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

        if (left) {
            marginLayoutParams.leftMargin = systemBarsInsets.left
        }

        if (top) {
            marginLayoutParams.topMargin = systemBarsInsets.top
        }

        if (right) {
            marginLayoutParams.rightMargin = systemBarsInsets.right
        }

        if (bottom) {
            marginLayoutParams.bottomMargin = systemBarsInsets.bottom
        }

        // Reassigning layoutParams requests a new layout so the margins take effect.
        view.layoutParams = marginLayoutParams
        // Consuming the insets stops them reaching this view's children.
        return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
    }
}
