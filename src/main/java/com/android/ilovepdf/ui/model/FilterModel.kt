/*
 * One filter option: a title resource, a filter type, a preview bitmap and a mutable, nullable
 * selected flag that defaults to false.
 */
package com.android.ilovepdf.ui.model

import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.zalmerex.core.FilterType

data class FilterModel(
    @StringRes
    val titleRes: Int,
    val filterType: FilterType,
    var selected: Boolean? = false,
    val bitmap: Bitmap
)
