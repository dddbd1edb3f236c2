/*
 * Wraps an avatar-update data stream. Each value goes through UpdateAvatarFlowCollector, which
 * notifies the repository before forwarding the domain result.
 */
package com.android.data.repository

import com.android.data.models.DataResult
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateAvatarFlow(private val upstream: Flow<DataResult<String>>, private val repository: UserRepositoryImpl) : Flow<DomainResult<String>> {
    override suspend fun collect(collector: FlowCollector<DomainResult<String>>) {
        upstream.collect(UpdateAvatarFlowCollector(collector,repository))
    }
}
