/*
 * Converts scanner pages and documents into presentation models by copying fields. The list
 * methods map each element through the single-item method, keeping input order. Page selection is
 * decided by whether a page's pageId appears in the given selected list, and a missing flag means
 * unselected.
 */
package com.android.ilovepdf.presentation.mapper

import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.ilovepdf.presentation.models.ScannerDocumentModel
import com.android.ilovepdf.presentation.models.ScannerDocumentPageModel

class ScannerToModelMapperImpl : ScannerToModelMapper {

    /**
     * Selection is checked by pageId membership: with selectedItems ["a"] and pages a and b, only
     * a is selected. Duplicate ids in selectedItems change nothing.
     */
    override fun mapToScannerPageModel(
        pages: List<ScannerPage>,
        selectedItems: List<String>
    ) = pages.map { page -> mapToScannerPageModel(page, selectedItems.contains(page.pageId)) }

    /**
     * All page fields are copied unchanged; only the selection flag is derived, with null becoming
     * false.
     */
    override fun mapToScannerPageModel(
        scannerPage: ScannerPage,
        isSelected: Boolean?
    ) = ScannerDocumentPageModel(
        documentId = scannerPage.documentId,
        pageId = scannerPage.pageId,
        name = scannerPage.name,
        order = scannerPage.order,
        enhancedPagePath = scannerPage.enhancedPagePath,
        originalPagePath = scannerPage.originalPagePath,
        creationDate = scannerPage.creationDate,
        selected = isSelected ?: false
    )

    /**
     * One model is produced per document, in the same order as the input.
     */
    override fun mapToScannerModel(documents: List<ScannerDocument>) =
        documents.map { item -> mapToScannerModel(item) }

    /**
     * thumbnailPath maps to previewPath. The other fields keep their names.
     */
    override fun mapToScannerModel(scannerDocument: ScannerDocument) = ScannerDocumentModel(
        documentId = scannerDocument.documentId,
        name = scannerDocument.name,
        creationDate = scannerDocument.creationDate,
        path = scannerDocument.path,
        numOfPages = scannerDocument.numOfPages,
        showBadge = scannerDocument.showBadge,
        previewPath = scannerDocument.thumbnailPath
    )
}
