package com.android.data.repository

import com.android.data.models.UserDataModel
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.FlowCollector

// Maps each stored user to its domain model, passing null through.
class LocalUserFlowCollector<T : UserDataModel?>(
    private val collector: FlowCollector<UserDomainModel?>,
    private val repository: UserRepositoryImpl
) : FlowCollector<T> {
    /**
     * Emits once per upstream value, so nulls reach the collector rather than being dropped.
     */
    override suspend fun emit(value: T) {
        collector.emit(value?.let { repository.mapper.mapUser(it) })
    }
}
