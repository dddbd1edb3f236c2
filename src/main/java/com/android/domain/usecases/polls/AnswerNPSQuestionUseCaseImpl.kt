/*
 * Records an NPS answer in a fixed order: the answer is sent, the poll is hidden for the user, the
 * interaction is saved in settings, and the in-memory poll is cleared only when asked.
 */
package com.android.domain.usecases.polls

import com.android.domain.PollsManager
import com.android.domain.SettingsRepository
import com.android.domain.UserRepository
import kotlinx.coroutines.flow.first

internal class AnswerNPSQuestionUseCaseImpl(
    private val userRepository: UserRepository,
    private val pollsManager: PollsManager,
    private val settingsRepository: SettingsRepository
) : AnswerNPSQuestionUseCase {
    override suspend fun execute(
        campaignId: String,
        pollId: String,
        questionId: String,
        answer: String,
        extraText: String,
        category: String,
        fromPollScreen: Boolean,
    ) {
        // Waits for the first local user value; if that value is null, "guest" is used as the id
        // for hiding and for settings.
        val userId = userRepository.getLocalUserFlow().first()?.id ?: "guest"
        pollsManager.sendUserAnswer(
            pollId = pollId,
            questionId = questionId,
            answerValue = answer,
            category = category,
            campaignId = campaignId,
            extraText = extraText
        )
        pollsManager.hidePollForUser(userId = userId, pollId = pollId)
        settingsRepository.npsInteraction(pollId, userId)
        // Only answers given from the poll screen reset MemoryPoll, and this runs after all the
        // persistence steps.
        if (fromPollScreen) MemoryPoll.clear()
    }
}
