/*
 * Declares scanner page storage: temporary document folders, page file paths for a document, and
 * saving pages elsewhere.
 */
package com.android.ilovepdf.presentation.utils

import com.android.ilovepdf.presentation.models.ScannerPage

interface NewScannerUtils {
    fun createNewTempDocument(): ScannerPage
    fun getTempPageForDocument(documentId: String): ScannerPage
    fun getTempPageForDocumentFromExternalPath(documentId: String?, path: String): ScannerPage
    fun savePages(documentId: String, savePath: String): Boolean
}
