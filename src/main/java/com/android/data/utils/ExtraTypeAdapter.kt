package com.android.data.utils

import com.android.common.models.polls.PollExtra
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Turns a poll extra's JSON value into an ExtraType.
 */
class ExtraTypeAdapter:
    JsonDeserializer<PollExtra.ExtraType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PollExtra.ExtraType {
        // Passes null when the element is missing or is not a primitive, such as an object or
        // array. Numbers pass as text: 3 becomes "3".
        return PollExtra.ExtraType.from(json?.let{
            if (it.isJsonPrimitive) it.asString else null
        })
    }
}
