/*
 * Small View helpers: a click-listener shorthand, and functions that enable or disable any number
 * of views in one call.
 */
package com.android.ilovepdf.ui.utils

import android.view.View

/**
 * The callback receives the clicked view.
 */
fun View.onClick(method: (View) -> Unit) {
    setOnClickListener { method(this) }
}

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
