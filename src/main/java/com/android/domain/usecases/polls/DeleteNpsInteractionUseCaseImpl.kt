/*
 * Resets the NPS poll state by clearing the cached poll, so the next lookup reloads it, and then
 * deleting the stored NPS interaction for the local user.
 */
package com.android.domain.usecases.polls

import com.android.domain.SettingsRepository
import com.android.domain.UserRepository
import kotlinx.coroutines.flow.first

class DeleteNpsInteractionUseCaseImpl(
    private val userRepository: UserRepository,
    private val settingsRepository: SettingsRepository
) : DeleteNpsInteractionUseCase {

    override suspend fun execute() {
        MemoryPoll.clear()
        val user = userRepository.getLocalUserFlow().first()
        // When there is no user or the id is null, the "guest" key is used instead.
        user?.id?.let { userId ->
            settingsRepository.deleteNpsInteraction(userId)
        } ?: kotlin.run {
            settingsRepository.deleteNpsInteraction("guest")
        }
    }
}
