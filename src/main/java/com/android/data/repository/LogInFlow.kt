/*
 * Turns a flow of login results into domain results. Each collect call collects the source through
 * a new LogInFlowCollector, which stores the logged-in user before mapping each result.
 */
package com.android.data.repository

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LogInFlow constructor(
    private val flow: Flow<DataResult<AuthDataModel>>,
    private val repository: UserRepositoryImpl
) : Flow<DomainResult<AuthDomainModel>> {
    override suspend fun collect(collector: FlowCollector<DomainResult<AuthDomainModel>>) {
        flow.collect(LogInFlowCollector(collector, repository))
    }
}
