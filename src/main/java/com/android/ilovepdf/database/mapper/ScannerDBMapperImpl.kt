/*
 * Copies scanner documents and pages field by field between the shared models and Room rows.
 * Documents lose their page count and thumbnail path when saved and get them back only from the
 * arguments given on read. Pages keep every field, with order stored as pageOrder.
 */
package com.android.ilovepdf.database.mapper

import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.ilovepdf.database.models.ScannerDocumentDBModel
import com.android.ilovepdf.database.models.ScannerPageDBModel

class ScannerDBMapperImpl : ScannerDBMapper {

    /**
     * The defaults for numberOfPages and thumbnailPath come from the interface, because a Kotlin
     * override may not redeclare them. A call that passes only the row gives numOfPages 0.
     */
    override fun mapScannerDocumentDBToDataModel(
        documentDB: ScannerDocumentDBModel,
        numberOfPages: Int,
        thumbnailPath: String
    ) = ScannerDocument(
        documentId = documentDB.documentId,
        name = documentDB.name,
        creationDate = documentDB.creationDate,
        path = documentDB.path,
        numOfPages = numberOfPages,
        pdfGeneratedPath = documentDB.pdfGeneratedPath,
        thumbnailPath = thumbnailPath
    )

    override fun mapScannerDocumentToDBModel(document: ScannerDocument) = ScannerDocumentDBModel(
        documentId = document.documentId,
        name = document.name,
        creationDate = document.creationDate,
        path = document.path,
        pdfGeneratedPath = document.pdfGeneratedPath
    )

    override fun mapScannerPageDBToScannerPageModel(pageDB: ScannerPageDBModel) = ScannerPage(
        documentId = pageDB.documentId,
        pageId = pageDB.pageId,
        name = pageDB.name,
        order = pageDB.pageOrder,
        enhancedPagePath = pageDB.enhancedPagePath,
        originalPagePath = pageDB.originalPagePath,
        creationDate = pageDB.creationDate,
    )

    /**
     * Writing a page and reading it back through mapScannerPageDBToScannerPageModel returns the
     * same field values, so page order survives storage.
     */
    override fun mapScannerPageToDBModel(page: ScannerPage) = ScannerPageDBModel(
        documentId = page.documentId,
        pageId = page.pageId,
        name = page.name,
        pageOrder = page.order,
        enhancedPagePath = page.enhancedPagePath,
        originalPagePath = page.originalPagePath,
        creationDate = page.creationDate
    )
}
