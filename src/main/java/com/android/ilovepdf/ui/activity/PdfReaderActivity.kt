package com.android.ilovepdf.ui.activity

import android.content.Context
import android.content.res.Resources

/**
 * Returns null instead of throwing when no resource matches the id.
 */
fun getResourceNameById(context: Context, resourceId: Int): String? = try {
    context.resources.getResourceEntryName(resourceId)
} catch (_: Resources.NotFoundException) {
    null
}
