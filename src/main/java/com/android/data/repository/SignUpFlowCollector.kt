/*
 * Handles each sign-up result. On success it passes the returned user to the repository's limits
 * store and its local user source, then emits the mapper's domain result downstream.
 */
package com.android.data.repository

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.FlowCollector

class SignUpFlowCollector(private val downstream: FlowCollector<DomainResult<AuthDomainModel>>,
                          private val repository: UserRepositoryImpl) : FlowCollector<DataResult<AuthDataModel>> {
    override suspend fun emit(value: DataResult<AuthDataModel>) {
        // Errors skip both writes but are still mapped and emitted.
        if (value is DataResult.Success) {
            repository.storeUserLimits(DataResult.Success(
                data = value.data.user))
            repository
                .localUserDataSource
                .storeUser(
                    DataResult.Success(
                        data = value.data.user))
        }
        // Emission happens only after both store calls return.
        downstream.emit(
            repository.mapper.mapApiDataAuth(dataResult = value))
    }
}
