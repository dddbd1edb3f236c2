/*
 * Pairs an icon, an optional right-to-left icon and a text resource with the ContextualAction it
 * triggers.
 */
package com.android.ilovepdf.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class UIContextualOption(
    @DrawableRes val icon: Int,
    @DrawableRes val rtlIcon: Int? = null,
    @StringRes val text: Int,
    val action: ContextualAction
)
