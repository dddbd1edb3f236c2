/*
 * Maps each emission of UserRepository.resetPassword to a Status. Errors keep their exception, and
 * success strings become PetitionSent or MailNonExistent through getStatus.
 */
package com.android.domain.usecases

import com.android.domain.UserRepository
import com.android.domain.models.DomainResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class ResetPasswordUseCaseImpl(private val userRepository: UserRepository) :
    ResetPasswordUseCase {

    override suspend fun execute(email: String): Flow<DomainResult<ResetPasswordUseCase.Status>> {

        // Flow.map is applied lazily, so nothing happens until the returned flow is collected.
        return userRepository.resetPassword(email).map { result ->
            when(result){
                is DomainResult.Error -> DomainResult.Error(result.exception)
                is DomainResult.Success -> {
                    val status: ResetPasswordUseCase.Status = getStatus(result.data)
                    DomainResult.Success(status)
                }
            }
        }
    }

    private fun getStatus(status: String): ResetPasswordUseCase.Status {
        // The match is exact and case-sensitive: "success" gives PetitionSent, while "Success", an
        // empty string or any other text gives MailNonExistent.
        return if (status == "success")
            ResetPasswordUseCase.Status.PetitionSent
        else ResetPasswordUseCase.Status.MailNonExistent
    }
}
