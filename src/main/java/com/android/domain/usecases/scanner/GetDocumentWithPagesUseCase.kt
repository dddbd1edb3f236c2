package com.android.domain.usecases.scanner

import com.android.common.models.ScannerDocument

/**
 * A missing document still produces a non-null result, so a result does not prove the document
 * exists.
 */
interface GetDocumentWithPagesUseCase {

    /**
     * Fetches a scanned document and its associated pages from the data source.
     * If the document itself is not found, a placeholder [ScannerDocument] holding
     * the given ID and the fetched pages is returned.
     *
     * @param documentId The unique identifier of the document to be fetched.
     * @return The [ScannerDocument] object, including its list of
     * [com.android.common.models.ScannerPage] objects.
     */
    suspend fun execute(documentId: String): ScannerDocument
}
