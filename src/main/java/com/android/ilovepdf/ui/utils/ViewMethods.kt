package com.android.ilovepdf.ui.utils

import android.view.View

/**
 * The callback receives the view passed here.
 */
fun onClick(view: View, method: (View) -> Unit) {
    view.setOnClickListener { method(view) }
}

/**
 * Calling with no views does nothing.
 */
fun enable(vararg view: View) {
    for (item in view) {
        item.isEnabled = true
    }
}

fun disable(vararg view: View) {
    for (item in view) {
        item.isEnabled = false
    }
}
