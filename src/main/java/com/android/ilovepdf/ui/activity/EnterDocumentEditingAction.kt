/*
 * Switches the reader's thumbnail grid into document editing, and does nothing when the grid view
 * is absent.
 */
package com.android.ilovepdf.ui.activity

internal class EnterDocumentEditingAction(private val activity: PdfReaderActivity) {
    suspend fun run() {
        activity.pspdfKitViews.thumbnailGridView?.enterDocumentEditingMode()
    }
}
