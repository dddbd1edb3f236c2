/*
 * Joins ranges as "from-to" pairs separated by commas, e.g. 1-3 and 5-5 give "1-3,5-5"; an empty
 * list gives an empty string.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.ui.model.RangeModel

object RangeUtils {
    fun getRangeInStringFormat(list: List<RangeModel>): String {
        var stringRange = ""
        list.forEachIndexed { index, range ->
            stringRange += "${range.from}-${range.to}"
            if (index < list.lastIndex) {
                stringRange += ","
            }
        }
        return stringRange
    }
}
