/*
 * Inline wrapper over a String naming a tool list, with three predefined list ids.
 */
package com.android.common.models

@JvmInline
value class ToolListId(val value: String) {

    companion object {
        val GENERAL = ToolListId("general")
        val FAVORITES = ToolListId("favorites")
        val RECENTS = ToolListId("recents")
    }
}
