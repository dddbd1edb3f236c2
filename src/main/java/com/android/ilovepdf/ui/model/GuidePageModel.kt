/*
 * Pairs a description string resource with an image drawable for one guide page.
 */
package com.android.ilovepdf.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class GuidePageModel(
    @StringRes
    val desc: Int,
    @DrawableRes
    val image: Int
)
