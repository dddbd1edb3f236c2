package com.android.ilovepdf.ui.screens.scanner_landing

import com.android.ilovepdf.presentation.models.ScannerDocumentModel

/**
 * Maps a list index to the key of the item at that index.
 */
internal class ScannedDocumentItemKey(
    private val key: (ScannerDocumentModel) -> Any,
    private val items: List<ScannerDocumentModel>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException for an index outside items, and keys must be unique within
     * the list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
