package com.android.domain.usecases.scanner

import com.android.common.models.ScannerDocument
import com.android.common.utils.OrderCriteria

/**
 * Use case for retrieving a list of all scanned documents from the data source.
 * This contract defines the suspend function to be overridden by a concrete implementation
 * that handles the business logic for fetching documents.
 */
interface GetScannerDocumentsUseCase {

    /**
     * Executes the use case to retrieve all scanned documents.
     *
     * @param orderCriteria Criteria defining how the documents should be ordered.
     * @return A [List] of [com.android.common.models.ScannerDocument]s.
     */
    suspend fun execute(orderCriteria: OrderCriteria): List<ScannerDocument>
}
