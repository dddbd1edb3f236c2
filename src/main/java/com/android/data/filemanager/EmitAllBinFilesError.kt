/*
 * Wraps the caught exception in an error result and emits it to the receiving collector.
 */
package com.android.data.filemanager

import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DomainResult<String>>.emitAllBinFilesError(e: Exception) {
    emit(
        value = DomainResult.Error(exception = e),
    )
}
