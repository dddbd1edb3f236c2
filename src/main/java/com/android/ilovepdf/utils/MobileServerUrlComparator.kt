/*
 * Orders base URL models by their active value, in ascending natural order.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.models.BaseUrlModel

class MobileServerUrlComparator : Comparator<BaseUrlModel> {
    override fun compare(a: BaseUrlModel, b: BaseUrlModel): Int = compareValues(a.active, b.active)
}
