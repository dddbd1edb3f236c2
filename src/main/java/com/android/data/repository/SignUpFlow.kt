/*
 * Wraps a sign-up data stream. Collecting it routes each value through SignUpFlowCollector, which
 * stores the user before emitting the domain result.
 */
package com.android.data.repository

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SignUpFlow(
    private val upstream: Flow<DataResult<AuthDataModel>>,
    private val repository: UserRepositoryImpl) : Flow<DomainResult<AuthDomainModel>> {
    override suspend fun collect(collector: FlowCollector<DomainResult<AuthDomainModel>>) {
        // Every collect call creates a fresh collector that shares the same repository.
        upstream.collect(
            SignUpFlowCollector(
                downstream = collector,
                repository = repository))
    }
}
