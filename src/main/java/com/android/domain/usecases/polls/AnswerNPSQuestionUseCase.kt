package com.android.domain.usecases.polls

interface AnswerNPSQuestionUseCase {
    /**
     * Every argument must be passed; fromPollScreen clears the poll kept in memory.
     */
    suspend fun execute(
        campaignId: String,
        pollId: String,
        questionId: String,
        answer: String,
        extraText: String,
        category: String,
        fromPollScreen: Boolean
    )
}
