/*
 * Hides a poll for the current user by clearing the cached poll, marking the poll hidden in the
 * polls manager, and then recording an NPS interaction in settings, keyed by the local user's id.
 */
package com.android.domain.usecases.polls

import com.android.domain.PollsManager
import com.android.domain.SettingsRepository
import com.android.domain.UserRepository
import kotlinx.coroutines.flow.first

/**
 * UseCase responsible to do the logic of hide the nps poll
 */
class HideNPSPollUseCaseImpl(
    private val pollsManager: PollsManager,
    private val userRepository: UserRepository,
    private val settingsRepository: SettingsRepository
) : HideNPSPollUseCase {

    override suspend fun execute(pollId: String) {
        MemoryPoll.clear()
        val localUser = userRepository.getLocalUserFlow().first()
        // A missing user or a null id uses "guest", the same key GetNpsPollUseCaseImpl checks when
        // it filters out hidden polls.
        localUser?.id?.let { userId ->
            pollsManager.hidePollForUser(userId, pollId)
            settingsRepository.npsInteraction(pollId, userId)
        } ?: kotlin.run {
            pollsManager.hidePollForUser("guest", pollId)
            settingsRepository.npsInteraction(pollId, "guest")
        }
    }
}
