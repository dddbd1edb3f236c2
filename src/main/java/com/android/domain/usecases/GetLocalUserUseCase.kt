/*
 * Contract for a use case exposing a Flow of nullable UserDomainModel.
 */
package com.android.domain.usecases

import com.android.domain.models.UserDomainModel
import kotlinx.coroutines.flow.Flow

interface GetLocalUserUseCase {
    suspend fun execute(): Flow<UserDomainModel?>
}
