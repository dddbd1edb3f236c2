/*
 * Emits a single success result whose data is the fixed text "Done".
 */
package com.android.data.filemanager

import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DomainResult<String>>.emitAllBinFilesDone() {
    emit(
        value = DomainResult.Success(data = "Done"),
    )
}
