/*
 * Gson deserializer that hands a JSON primitive's string to PollQuestion.QuestionType.from; a
 * missing value, JSON null, an object or an array passes null instead.
 */
package com.android.data.utils

import com.android.common.models.polls.PollQuestion
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PollQuestionTypeAdapter : JsonDeserializer<PollQuestion.QuestionType> {
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?,
    ): PollQuestion.QuestionType = PollQuestion.QuestionType.from(json?.takeIf { it.isJsonPrimitive }?.asString)
}
