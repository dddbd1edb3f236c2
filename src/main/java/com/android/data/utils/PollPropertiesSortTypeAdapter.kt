/*
 * Gson deserializer that hands a JSON primitive's string to PollProperties.SortType.from; a
 * missing value, JSON null, an object or an array passes null instead.
 */
package com.android.data.utils

import com.android.common.models.polls.PollProperties
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PollPropertiesSortTypeAdapter : JsonDeserializer<PollProperties.SortType> {
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?,
    ): PollProperties.SortType = PollProperties.SortType.from(json?.takeIf { it.isJsonPrimitive }?.asString)
}
