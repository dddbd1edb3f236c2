/*
 * Sends the text through CompanionRepository.sendText and returns its Boolean directly; nothing is
 * retried or mapped here.
 */
package com.android.domain.usecases

import com.android.domain.CompanionRepository

class SendMessageToCompanionUseCaseImpl(
    private val companionRepository: CompanionRepository
) : SendMessageToCompanionUseCase {
    override suspend fun execute(text: String): Boolean {
        return companionRepository.sendText(text)
    }
}
