/*
 * Declares a suspending execute that takes an avatar path and returns a flow of string results.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.Flow

interface UpdateUserAvatarUseCase {
    suspend fun execute(avatarPath: String): Flow<DomainResult<String>>
}
