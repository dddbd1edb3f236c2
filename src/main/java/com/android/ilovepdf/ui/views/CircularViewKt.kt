/*
 * Converts a dp value to whole pixels with the system display metrics, truncating the fraction.
 */
@file:JvmName("CircularViewKt")

package com.android.ilovepdf.ui.views

import android.content.res.Resources
import android.util.TypedValue

val Float.toPx: Int
    get() {
        val metrics = Resources.getSystem().displayMetrics
        return TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics).toInt()
    }
