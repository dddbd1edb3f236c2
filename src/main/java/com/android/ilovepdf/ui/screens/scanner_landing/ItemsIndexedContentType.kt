/*
 * Gives each grid index a content type: the page is looked up by index, then null is returned for
 * every page.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel

private class ItemsIndexedContentType(
    private val items: List<ScannerDocumentPageModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
