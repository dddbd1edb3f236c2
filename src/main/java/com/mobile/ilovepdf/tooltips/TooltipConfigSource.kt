/*
 * Turns a tooltip configuration source into its text: Json returns its string as is, while Asset
 * and Raw open a stream from the given Context and read it whole.
 */
package com.mobile.ilovepdf.tooltips

import android.content.Context

sealed interface TooltipConfigSource {
    fun read(context: Context): String

    /** Raw JSON string. */
    data class Json(val value: String) : TooltipConfigSource {
        override fun read(context: Context): String = value
    }

    /** Read from src/main/assets. */
    data class Asset(val path: String) : TooltipConfigSource {
        /**
         * use closes the stream even if reading fails; a missing asset path makes open throw an
         * IOException.
         */
        override fun read(context: Context): String =
            context.assets.open(path).bufferedReader().use { it.readText() }
    }

    /** Read from res/raw. */
    data class Raw(val resId: Int) : TooltipConfigSource {
        override fun read(context: Context): String =
            context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    }
}
