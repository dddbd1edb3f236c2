package com.android.domain.usecases.polls

interface AnswerNPSQuestionUseCase {
    /**
     * extra may be omitted and defaults to null; every other argument must be passed.
     */
    suspend fun execute(
        campaignId: String?,
        pollId: String?,
        pollQuestionId: String?,
        selectedValue: String?,
        extra: String? = null,
        category: String?,
        avoidHidden: Boolean
    )
}
