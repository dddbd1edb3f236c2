package com.android.ilovepdf.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class HelperText(@StringRes val textResource: Int, @DrawableRes val iconResource: Int) :
    ComplexListItem {
    /**
     * Every HelperText reports view type 1, whatever its text or icon.
     */
    override fun getViewTypeForComplexList(): Int = 1
}
