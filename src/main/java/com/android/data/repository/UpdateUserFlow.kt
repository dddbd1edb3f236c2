/*
 * A cold flow that builds a fresh UpdateUserCollector around each downstream collector.
 */
package com.android.data.repository

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateUserFlow(
    private val upstream: Flow<DataResult<AuthDataModel>>,
    private val repository: UserRepositoryImpl
) : Flow<DomainResult<AuthDomainModel>> {
    override suspend fun collect(collector: FlowCollector<DomainResult<AuthDomainModel>>) {
        // Nothing is stored or mapped until collect is called, and each call collects upstream
        // again, so a second collector causes a second store.
        upstream.collect(UpdateUserCollector(collector, repository))
    }
}
