/*
 * Returns CompanionRepository.observeText as it is, adding no filtering, mapping or error
 * handling.
 */
package com.android.domain.usecases

import com.android.domain.CompanionRepository

import kotlinx.coroutines.flow.Flow

class SubscribeToCompanionMessagesUseCaseImpl(
    private val companionRepository: CompanionRepository
) : SubscribeToCompanionMessagesUseCase {

    override suspend fun execute(): Flow<String> = companionRepository.observeText()
}
