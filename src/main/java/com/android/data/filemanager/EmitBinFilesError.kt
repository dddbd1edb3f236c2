/*
 * Emits the given exception as an error result, exactly as emitAllBinFilesError does.
 */
package com.android.data.filemanager

import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DomainResult<String>>.emitBinFilesError(e: Exception) {
    emit(
        value = DomainResult.Error(exception = e),
    )
}
