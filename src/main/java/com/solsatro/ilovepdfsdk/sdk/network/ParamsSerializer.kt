/*
 * Serializes a Params value through Gson's context and returns that JSON element on its own.
 */
package com.solsatro.ilovepdfsdk.sdk.network

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.solsatro.ilovepdfsdk.params.Params
import java.lang.reflect.Type

class ParamsSerializer : JsonSerializer<Params> {
    override fun serialize(
        src: Params?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        val result = JsonObject()
        // Throws NullPointerException if src or context is null.
        result.addProperty(CLASSNAME, src!!::class.java.name)
        result.add(DATA, context!!.serialize(src))

        // Only the DATA element is returned, so the CLASSNAME entry never appears in the output.
        return result.get(DATA)
    }

    companion object {
        const val CLASSNAME = "CLASSNAME"
        const val DATA = "DATA"
    }
}
