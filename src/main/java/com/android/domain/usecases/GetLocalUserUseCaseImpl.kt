/*
 * Returns the repository's local user flow as it is, without reading, mapping or filtering values;
 * callers collect it themselves.
 */
package com.android.domain.usecases

import com.android.domain.UserRepository
import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow

class GetLocalUserUseCaseImpl(
    private val repository: UserRepository
) : GetLocalUserUseCase {
    override suspend fun execute(): Flow<UserDomainModel?> {
        return repository.getLocalUserFlow()
    }
}
