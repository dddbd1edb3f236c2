/*
 * Intercepts login results on their way to the domain layer, saving data as a side effect and
 * forwarding every result, success or error, through the mapper.
 */
package com.android.data.repository

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import kotlinx.coroutines.flow.FlowCollector

// On a successful login the user and its limits are stored before the result is emitted.
class LogInFlowCollector constructor(
    private val collector: FlowCollector<DomainResult<AuthDomainModel>>,
    private val repository: UserRepositoryImpl
) : FlowCollector<DataResult<AuthDataModel>> {
    override suspend fun emit(value: DataResult<AuthDataModel>) {
        // Errors skip both stores and are only mapped and forwarded.
        if (value is DataResult.Success)
        {
            // Only the user part of the auth payload is stored, wrapped again as a Success.
            repository.storeUserLimits(DataResult.Success(value.data.user))
            repository.localUserDataSource.storeUser(DataResult.Success(value.data.user))


        }
        collector.emit(repository.mapper.mapApiDataAuth(value))
       }
}
