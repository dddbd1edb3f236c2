/*
 * Wraps a downstream collector of domain auth results. For each successful auth result, it first
 * stores the result's user locally. Every result, success or not, is then mapped to the domain
 * model and passed downstream.
 */
package com.android.data.repository

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.FlowCollector

class UpdateUserCollector(
    private val collector: FlowCollector<DomainResult<AuthDomainModel>>,
    private val repository: UserRepositoryImpl
) : FlowCollector<DataResult<AuthDataModel>> {
    override suspend fun emit(value: DataResult<AuthDataModel>) {
        when (value) {
            is DataResult.Success -> {
                repository.localUserDataSource.storeUser(
                    DataResult.Success(value.data.user)
                )
            }

            else -> Unit
        }
        // This runs only after storeUser returns, so downstream sees a success only once its user
        // has been stored; failure values skip storage but still go through the mapper.
        collector.emit(repository.mapper.mapApiDataAuth(value))
    }
}
