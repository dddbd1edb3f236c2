/*
 * Emits a success result carrying "Done", the same value emitAllBinFilesDone sends.
 */
package com.android.data.filemanager

import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DomainResult<String>>.emitBinFilesDone() {
    emit(
        value = DomainResult.Success(data = "Done"),
    )
}
