/*
 * Turns SDK Orientation and PageSize values into localized display text by mapping each value to a
 * string resource and resolving it through the given Context.
 */
package com.android.ilovepdf.utils

import android.content.Context
import com.android.ilovepdf.R
import com.solsatro.ilovepdfsdk.params.Orientation
import com.solsatro.ilovepdfsdk.params.PageSize

object ToolsResourceUtils {

    fun getOrientationText(context: Context, orientation: Orientation): String {
        // This when is an expression, so it must cover every enum value; adding a constant to
        // either enum breaks compilation here until it is mapped.
        val orientationStringId = when (orientation) {
            Orientation.LANDSCAPE -> R.string.landscape
            Orientation.PORTRAIT -> R.string.portrait
        }
        return context.getString(orientationStringId)
    }

    fun getPageSizeText(context: Context, pageSize: PageSize): String {
        val pageSizeStringId = when (pageSize) {
            PageSize.FIT -> R.string.fit
            PageSize.A4 -> R.string.a4
            PageSize.LETTER -> R.string.letter
        }
        return context.getString(pageSizeStringId)
    }
}
