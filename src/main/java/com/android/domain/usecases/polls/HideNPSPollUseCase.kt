package com.android.domain.usecases.polls

/**
 * UseCase responsible to do the logic of hide the nps poll
 */
interface HideNPSPollUseCase {
    /**
     * Records that the user has dealt with the given poll, so later lookups skip it.
     */
    suspend fun execute(pollId: String)
}
