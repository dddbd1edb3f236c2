/*
 * Remembers which polls each user has hidden and reports poll answers as analytics events. Hidden
 * state lives in a private shared-preferences file, keyed by the user and poll ids joined
 * together. Only the presence of that key matters. An answer is packed into a small data class,
 * serialized to JSON with Gson and sent through the event sender.
 */
package com.android.ilovepdf.nps

import android.content.Context
import com.android.domain.PollsManager
import com.google.gson.Gson
import com.mobile.ilovepdfanalytics.sender.Event
import com.mobile.ilovepdfanalytics.sender.EventSender

class PollManagerImpl(
    private val context: Context,
    private val sender: EventSender
) : PollsManager {

    companion object {
        private const val PREFERENCES = "NPS_PREFERENCES"
    }

    /**
     * The key is stored as its own value, and apply writes to disk asynchronously.
     */
    override suspend fun hidePollForUser(userId: String, pollId: String) {
        val key = getUniqueKey(userId, pollId)
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .putString(key, key)
            .apply()
    }

    /**
     * Returns true only after hidePollForUser has run for the same user and poll pair, and the
     * stored value itself is never compared.
     */
    override suspend fun pollIsHiddenForUser(userId: String, pollId: String): Boolean {
        val key = getUniqueKey(userId, pollId)
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getString(key, null) != null
    }

    /**
     * Clears hidden polls for every user at once, and commit writes synchronously, with its
     * boolean result ignored.
     */
    override suspend fun resetValues() {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .commit()
    }

    override suspend fun sendUserAnswer(
        category: String,
        campaignId: String,
        pollId: String,
        questionId: String,
        answerValue: String,
        extraText: String
    ) {
        // The poll id goes out as npsId and the question id as step.
        val actionData = ActionData(
            campaignId = campaignId,
            npsId = pollId,
            answer = answerValue,
            customAnswer = extraText,
            step = questionId
        )
        val actionDataJson = Gson().toJson(actionData)
        val event = Event("event", category, actionDataJson, "home")
        sender.sendEvent(event)
    }

    /**
     * For example, "u1" and "p2" give "u1_p2".
     */
    private fun getUniqueKey(userId: String, pollId: String) = "${userId}_${pollId}"

    /**
     * Gson uses these property names as the JSON keys.
     */
    private data class ActionData(
        val campaignId: String,
        val npsId: String,
        val answer: String,
        val customAnswer: String?,
        val step: String
    )
}
