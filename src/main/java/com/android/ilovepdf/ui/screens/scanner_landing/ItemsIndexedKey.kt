/*
 * Adapts a key function that takes the index and the page to the index-only key lambda a lazy grid
 * expects.
 */
package com.android.ilovepdf.ui.screens.scanner_landing

import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel

private class ItemsIndexedKey(
    private val key: (Int, ScannerDocumentPageModel) -> Any,
    private val items: List<ScannerDocumentPageModel>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(i, items[i])
    }
}
