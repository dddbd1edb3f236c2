/*
 * Converts Params to and from a JSON wrapper of the form {"type": simple class name, "data":
 * serialized fields}. The type name picks the concrete class to rebuild when reading, so the
 * stored simple name must match a class in one of the packages listed in deserialize.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.tools.crop.CropPdfParams
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.solsatro.ilovepdfsdk.params.Params
import java.lang.reflect.Type

class ParamsIntentSerializer : JsonSerializer<Params>, JsonDeserializer<Params> {

    override fun serialize(src: Params?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val result = JsonObject()
        val type = src!!::class.java.simpleName

        result.add("type", JsonPrimitive(type))
        // The data is serialized using the object's runtime class, so the adapter registered for
        // Params does not wrap it a second time.
        result.add("data", context!!.serialize(src))

        return result
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Params {
        val jsonObject = json!!.asJsonObject
        val type = jsonObject["type"].asString
        val element = jsonObject["data"]
        // CropPdfParams and OCRToolInternalParams come from app packages; any other name, such as
        // "X", is looked up as com.solsatro.ilovepdfsdk.params.X.
        if (type == "CropPdfParams") {
            return context!!.deserialize(element, CropPdfParams::class.java)
        } else if (type == "OCRToolInternalParams") {
            return context!!.deserialize(element, Class.forName("com.android.ilovepdf.presentation.tools.ocr.$type"))
        } else try {
            return context!!.deserialize<Params>(element, Class.forName("com.solsatro.ilovepdfsdk.params.$type"))!!
        } catch (e: ClassNotFoundException) {
            // A name with no matching class, or an unreadable wrapper, fails here with
            // JsonParseException.
            throw JsonParseException("Unknown element type: $type", e)
        }
    }

}
