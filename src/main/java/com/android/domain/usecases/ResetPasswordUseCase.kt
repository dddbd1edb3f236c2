/*
 * Declares a password reset request for an email, delivered as a Flow of DomainResult that wraps a
 * Status.
 */
package com.android.domain.usecases

import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.Flow

interface ResetPasswordUseCase {
    /**
     * There are two outcomes: PetitionSent when the repository reports success, and
     * MailNonExistent for every other reply.
     */
    sealed class Status {
        object MailNonExistent : Status()
        object PetitionSent : Status()
    }

    suspend fun execute(email: String): Flow<DomainResult<Status>>

}
