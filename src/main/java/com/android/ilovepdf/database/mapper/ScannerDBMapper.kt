/*
 * Declares conversions between scanner documents and pages and their Room rows. The document row
 * holds no page count or thumbnail, so the caller passes both when reading a document; the
 * defaults give 0 pages and an empty thumbnail path.
 */
package com.android.ilovepdf.database.mapper

import com.android.common.models.ScannerDocument
import com.android.common.models.ScannerPage
import com.android.ilovepdf.database.models.ScannerDocumentDBModel
import com.android.ilovepdf.database.models.ScannerPageDBModel

interface ScannerDBMapper {

    fun mapScannerDocumentDBToDataModel(
        documentDB: ScannerDocumentDBModel,
        numberOfPages: Int = 0,
        thumbnailPath: String = ""
    ): ScannerDocument

    fun mapScannerDocumentToDBModel(document: ScannerDocument): ScannerDocumentDBModel

    fun mapScannerPageDBToScannerPageModel(pageDB: ScannerPageDBModel): ScannerPage

    fun mapScannerPageToDBModel(page: ScannerPage): ScannerPageDBModel
}
