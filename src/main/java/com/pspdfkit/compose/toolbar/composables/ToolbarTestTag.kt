/*
 * Maps a resource id to its entry name, falling back to an id-numbered tag.
 */
package com.pspdfkit.compose.toolbar.composables

import android.content.Context
import android.content.res.Resources

public fun Int.toToolbarTestTag(context: Context): String =
    try {
        context.resources.getResourceEntryName(this)
    } catch (_: Resources.NotFoundException) {
        "pspdf__toolbar_item_$this"
    }
