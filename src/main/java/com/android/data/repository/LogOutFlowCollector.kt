/*
 * Converts logout results directly, without the repository mapper: a success becomes a domain
 * Success of Unit, and an error keeps its exception in a domain Error.
 */
package com.android.data.repository

import com.android.data.models.DataResult
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.FlowCollector

class LogOutFlowCollector(
    private val collector: FlowCollector<DomainResult<Unit>>
) : FlowCollector<DataResult<Unit>> {
    override suspend fun emit(value: DataResult<Unit>) {
        collector.emit(
            when (value) {
                is DataResult.Success -> DomainResult.Success(Unit)
                is DataResult.Error -> DomainResult.Error(value.exception)
            }
        )
    }
}
