/*
 * Declares suspending per-user poll hiding, answer submission with campaign, question and
 * extra-text fields, and a reset that takes no parameters.
 */
package com.android.domain

interface PollsManager {

    suspend fun hidePollForUser(userId: String, pollId: String)

    suspend fun pollIsHiddenForUser(userId: String, pollId: String): Boolean

    suspend fun sendUserAnswer(
        category: String,
        campaignId: String,
        pollId: String,
        questionId: String,
        answerValue: String,
        extraText: String,
    )

    suspend fun resetValues()
}
