/*
 * Rerenders only when no render job is active and the bitmap is missing or dirty.
 */
package com.pspdfkit.ui.thumbnail

fun shouldRerenderAfterMemoryRecovery(
    hasActiveRenderJob: Boolean,
    hasBitmap: Boolean,
    isDirty: Boolean,
): Boolean {
    return !hasActiveRenderJob && (!hasBitmap || isDirty)
}
