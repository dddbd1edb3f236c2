/*
 * Maps avatar-update data results to domain results, emitting one downstream for every upstream
 * value.
 */
package com.android.data.repository

import com.android.data.models.DataResult
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.FlowCollector

class UpdateAvatarFlowCollector(private val downstream: FlowCollector<DomainResult<String>>, private val repository: UserRepositoryImpl) : FlowCollector<DataResult<String>>{
    override suspend fun emit(value: DataResult<String>) {
        downstream.emit(when(value){
            is DataResult.Error -> DomainResult.Error(value.exception)
            is DataResult.Success -> {
                // The repository is called before emitting, with the same string that is sent
                // downstream; errors skip it.
                repository.onAvatarUpdated(value.data)
                DomainResult.Success(value.data)
            }
        })
    }
}
