/*
 * Exposes logout results as domain results; each collect call wraps the downstream in a new
 * LogOutFlowCollector, which needs no repository.
 */
package com.android.data.repository

import com.android.data.models.DataResult
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LogOutFlow(
    private val flow: Flow<DataResult<Unit>>
) : Flow<DomainResult<Unit>> {
    override suspend fun collect(collector: FlowCollector<DomainResult<Unit>>) {
        flow.collect(LogOutFlowCollector(collector))
    }
}
