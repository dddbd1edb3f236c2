/*
 * Toggles the reader's thumbnail grid view and returns the Boolean result of the toggle.
 */
package com.android.ilovepdf.ui.activity

import com.pspdfkit.ui.PSPDFKitViews

internal class ToggleThumbnailGridAction(
    private val activity: PdfReaderActivity,
) {
    suspend fun run(): Boolean {
        return activity.pspdfKitViews.toggleView(PSPDFKitViews.Type.VIEW_THUMBNAIL_GRID)
    }
}
