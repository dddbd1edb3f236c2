/*
 * Declares how scanner pages and documents become presentation models. Pages may carry a selection
 * flag, and each single-item method has a list form.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel

interface ScannerToModelMapper {
    /**
     * With the default empty selectedItems, every returned page is unselected.
     */
    fun mapToScannerPageModel(
        pages: List<ScannerPage>,
        selectedItems: List<String> = emptyList()
    ): List<ScannerDocumentPageModel>

    /**
     * A null isSelected is treated as unselected by the implementation.
     */
    fun mapToScannerPageModel(
        scannerPage: ScannerPage,
        isSelected: Boolean? = null

    ): ScannerDocumentPageModel

    fun mapToScannerModel(documents: List<ScannerDocument>): List<ScannerDocumentModel>
    fun mapToScannerModel(scannerDocument: ScannerDocument): ScannerDocumentModel
}
