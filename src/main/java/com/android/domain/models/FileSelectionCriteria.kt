package com.android.domain.models

import com.android.common.utils.OrderCriteria

/**
 * Base sealed class for file selection criteria.
 */
sealed class FileSelectionCriteria {
    /**
     * Criteria for selecting files with specific extensions and ordering.
     */
    data class PickFileCriteria(
        val extensions: List<String>, // List of file extensions to filter
        val orderCriteria: OrderCriteria // Determines the order of files
    ) : FileSelectionCriteria()

    /**
     * Criteria for selecting a destination folder.
     *
     * @param excludedPaths A list of folder paths that should not be included in the folder selection.
     */
    data class SelectDestinationCriteria(
        val excludedPaths: List<String>, // Paths that should be excluded in folder selection
    ) : FileSelectionCriteria()
}
