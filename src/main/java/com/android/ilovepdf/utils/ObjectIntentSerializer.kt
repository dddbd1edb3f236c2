/*
 * Wraps a value in a JSON object that stores its runtime class name under "type" and its Gson form
 * under "data", so deserialize can rebuild the concrete class from that name rather than from the
 * declared type.
 */
package com.android.ilovepdf.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ObjectIntentSerializer<T : Any> : JsonSerializer<T>, JsonDeserializer<T> {

    override fun serialize(src: T?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonObject()
        // The runtime class is used, so a subtype stored through a supertype field keeps its own
        // name.
        result.add("type", JsonPrimitive(src!!::class.java.name))
        result.add("data", context!!.serialize(src))
        return result
    }

    override fun deserialize( json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext? ): T {
        val jsonObject = json!!.asJsonObject
        val type = jsonObject["type"].asString
        val element = jsonObject["data"]
        try {
            return context!!.deserialize(element, Class.forName(type))
        } catch (e: ClassNotFoundException) {
            // A class name that no longer resolves becomes a Gson parse error.
            throw JsonParseException("Unknown element type: $type", e)
        }
    }
}
