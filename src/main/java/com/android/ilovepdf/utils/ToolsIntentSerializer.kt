/*
 * Lets Gson round-trip values declared as Tools by wrapping each one in an object. The object
 * holds the runtime class name under type and the serialized value under data. serialize writes
 * that wrapper; deserialize reads it back, resolves the name with Class.forName, then hands the
 * data part to the context.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.tools.Tools
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Stores the concrete class name next to the data so the right [Tools] subclass is restored.
 */
class ToolsIntentSerializer : JsonSerializer<Tools>, JsonDeserializer<Tools> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Tools {
        val jsonObject = json!!.asJsonObject
        val type = jsonObject["type"].asString
        val element = jsonObject["data"]

        try {
            // Renaming or moving a Tools class breaks previously stored JSON, because the old name
            // is no longer found and a JsonParseException is thrown.
            return context!!.deserialize(element, Class.forName(type))
        } catch (cnfe: ClassNotFoundException) {
            throw JsonParseException("Unknown element type: $type", cnfe)
        }
    }

    override fun serialize(
        src: Tools?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        val type = src!!.javaClass.name
        jsonObject.add("type", JsonPrimitive(type))
        jsonObject.add("data", context!!.serialize(src))

        return jsonObject
    }
}
