package com.android.ilovepdf.ui.model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * This class models display information of items shown in the create PDF menu
 */
sealed class CreatePDFMenuItemModel(val id: Int, @StringRes val nameRes: Int) {
    /**
     * drawable must be a drawable resource id, not a color.
     */
    class SimpleItem(
        givenId: Int,
        @StringRes givenNameRes: Int,
        @DrawableRes val drawable: Int
    ) : CreatePDFMenuItemModel(givenId, givenNameRes)

    /**
     * color is a packed ARGB value, not a resource id, so resolve any R.color id before passing
     * it.
     */
    class ColorItem(
        givenId: Int,
        @StringRes givenNameRes: Int,
        @ColorInt val color: Int
    ): CreatePDFMenuItemModel(givenId, givenNameRes)
}
