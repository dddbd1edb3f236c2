/*
 * Gson deserializer that hands a JSON primitive's string to Poll.UserType.from; a missing value,
 * JSON null, an object or an array passes null.
 */
package com.android.data.utils

import com.android.common.models.polls.Poll
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PollUserTypeAdapter : JsonDeserializer<Poll.UserType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): Poll.UserType = Poll.UserType.from(json?.takeIf { it.isJsonPrimitive }?.asString)
}
