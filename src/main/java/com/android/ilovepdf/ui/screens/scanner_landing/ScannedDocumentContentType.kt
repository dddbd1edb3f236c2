package com.android.ilovepdf.ui.screens.scanner_landing

import com.android.ilovepdf.presentation.models.ScannerDocumentModel

/**
 * Maps a list index to the content type of the item at that index.
 */
internal class ScannedDocumentContentType(
    private val contentType: (ScannerDocumentModel) -> Any?,
    private val items: List<ScannerDocumentModel>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
