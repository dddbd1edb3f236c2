/*
 * Exposes a stored-user flow as a domain-user flow: collecting it collects the source and routes
 * every value through the repository's mapper.
 */
package com.android.data.repository

import com.android.data.models.UserDataModel
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocalUserFlow(
    private val flow: Flow<UserDataModel?>,
    private val repository: UserRepositoryImpl
) : Flow<UserDomainModel?> {
    override suspend fun collect(collector: FlowCollector<UserDomainModel?>) {
        flow.collect(LocalUserFlowCollector(collector, repository))
    }
}
