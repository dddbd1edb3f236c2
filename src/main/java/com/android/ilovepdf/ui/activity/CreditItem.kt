/*
 * Describes one credit entry: a logo drawable, a content-description string resource, a URL and a
 * title.
 */
package com.android.ilovepdf.ui.activity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class CreditItem(
    @DrawableRes val logo: Int,
    @StringRes val contentDescription: Int,
    val url: String,
    val title: String,
)
