/*
 * Maps tooltip keys, with or without an "@string/" or "@drawable/" prefix, to the app's string
 * text or drawable id by name. Blank keys fall back to the given resource.
 */
package com.mobile.ilovepdf.tooltips.runtime

import android.content.Context
import com.mobile.ilovepdf.tooltips.TooltipOptions

internal class StringKeyResolver(
    private val context: Context,
    private val options: TooltipOptions
) {

    fun resolve(key: String?, fallbackResId: Int? = null): String? {
        if (key.isNullOrBlank()) return fallbackResId?.let { context.getString(it) }
        val cleaned = key.removePrefix("@string/")
        val id = context.resources.getIdentifier(cleaned, "string", context.packageName)
        if (id != 0) return context.getString(id)

        val msg = "Tooltip string resource '$key' was not found in package '${context.packageName}'"
        // In strict mode a missing string throws. Otherwise the miss is logged and the bracketed
        // name is shown, so key "@string/foo" gives "[foo]".
        if (options.strictStringKeys) throw IllegalStateException(msg)
        options.logger.log(msg, null)
        return "[$cleaned]"
    }

    fun resolveDrawableRes(key: String?, fallbackResId: Int? = null): Int? {
        if (key.isNullOrBlank()) return fallbackResId
        val cleaned = key.removePrefix("@drawable/")
        return context.resources.getIdentifier(cleaned, "drawable", context.packageName).takeIf { it != 0 }
    }
}
