/*
 * Loads the NPS poll for the local user from the MemoryPoll cache or, on a miss, from settings,
 * and then caches it. Unless avoidHidden is set, a poll that the polls manager marks hidden for
 * the user id yields null; "guest" stands in for a null id. Each returned poll is a copy whose
 * question options are reordered according to each question's sort type.
 */
package com.android.domain.usecases.polls

import com.android.common.models.polls.Poll
import com.android.common.models.polls.PollProperties
import com.android.common.models.polls.PollQuestion
import com.android.domain.PollsManager
import com.android.domain.SettingsRepository
import com.android.domain.UserRepository
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType
import kotlin.random.Random
import kotlinx.coroutines.flow.first

class GetNpsPollUseCaseImpl(
    private val userRepository: UserRepository,
    private val settingsRepository: SettingsRepository,
    private val pollsManager: PollsManager
) : GetNpsPollUseCase {

    override suspend fun execute(avoidHidden: Boolean): Poll? {
        // With no local user there is no poll at all, not even a guest one.
        val localUser = userRepository.getLocalUserFlow().first() ?: return null

        // A cached poll takes priority over settings, and a null premium flag counts as not
        // premium.
        val poll: Poll = MemoryPoll.getPoll()
            ?: settingsRepository.getUserNps(
                localUser.premium?.let { it } ?: false,
                localUser.userType == UserType.Registered,
                localUser.id
            )
            ?: return null
        // Caching again lets later calls skip the settings lookup until a delete or hide clears
        // the cache.
        MemoryPoll.setMemoryPoll(poll)

        // This skips the hidden check entirely, so a poll the user has hidden is still returned.
        if (avoidHidden) {
            return setupPollToShow(poll)
        }

        val userId = localUser.id ?: "guest"

        return if (pollsManager.pollIsHiddenForUser(userId, poll.id)) {
            null
        } else {
            setupPollToShow(poll)
        }
    }

    private fun userIsTarget(user: UserDomainModel, userType: Poll.UserType): Boolean {
        return when (userType) {
            Poll.UserType.GUEST -> user.id == null
            Poll.UserType.REGISTERED -> user.id != null
            Poll.UserType.FREE -> user.premium == false
            Poll.UserType.PREMIUM -> user.premium == true
            Poll.UserType.ALL -> true
        }
    }

    /**
     * Sort type is read per question, and NONE or null keeps the options in their stored order.
     */
    private fun setupPollToShow(poll: Poll): Poll {
        val questions = poll.questions.map {
            when (it.properties.sort) {
                PollProperties.SortType.RANDOM -> getQuestionRandomOrdered(it)
                PollProperties.SortType.RANDOM_ASC_DESC -> getQuestionRandomAscDesc(it)
                PollProperties.SortType.NONE -> it
                null -> it
            }
        }

        return poll.copy(
            questions = questions
        )
    }

    /**
     * Shuffles on every call; the cached poll keeps the stored order because only a copy is
     * changed.
     */
    private fun getQuestionRandomOrdered(question: PollQuestion): PollQuestion {
        val randomOptions = question.properties.options.shuffled()
        val properties = question.properties.copy(options = randomOptions)

        return question.copy(properties = properties)
    }

    private fun getQuestionRandomAscDesc(question: PollQuestion): PollQuestion {
        // A coin flip decides the order: true keeps the stored order and false reverses it, so
        // options 1..5 become 5..1.
        val randomAsc = Random.nextBoolean()

        val randomOptions = if (randomAsc) {
            question.properties.options
        } else {
            question.properties.options.reversed()
        }
        val properties = question.properties.copy(options = randomOptions)

        return question.copy(properties = properties)
    }

}
