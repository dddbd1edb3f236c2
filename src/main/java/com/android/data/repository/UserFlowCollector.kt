/*
 * Adapts a user result flow for the domain layer, passing each raw result, errors included, to
 * both the local user store and the limits store.
 */
package com.android.data.repository

import com.android.data.models.DataResult
import com.android.data.models.UserDataModel
import com.android.domain.models.DomainResult
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.FlowCollector

// Emits the mapped result first, then caches the user and its limits locally.
internal class UserFlowCollector(
    private val collector: FlowCollector<DomainResult<UserDomainModel>>,
    private val repository: UserRepositoryImpl
) : FlowCollector<DataResult<UserDataModel>> {
    override suspend fun emit(value: DataResult<UserDataModel>) {
        // Storing waits until this emit returns; if the downstream throws, the exception ends emit
        // here and nothing is stored.
        collector.emit(repository.mapper.mapUserDataToDomainResult(value))
        repository.localUserDataSource.storeUser(value)
        repository.storeUserLimits(value)
    }
}
