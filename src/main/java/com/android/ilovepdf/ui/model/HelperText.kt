package com.android.ilovepdf.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class HelperText(@StringRes val textResource: Int, @DrawableRes val iconResource: Int) :
    ComplexListItem {
    /**
     * Every HelperText reports the HELPER view type, whatever its text or icon.
     */
    override fun getViewTypeForComplexList(): Int = ComplexListItem.HELPER
}
