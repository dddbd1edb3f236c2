/*
 * Gson deserializer for socket events. It reads the "type" string and maps the known event types
 * to payload classes in the socket package. It then deserializes "data" into that class, or keeps
 * a null payload when the type is unmapped.
 */
package com.android.data.utils

import com.android.common.socket.EventToReceive
import com.android.common.socket.EventToReceiveType
import com.android.common.socket.ReceivePayload
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class EventPayloadDeserializer: JsonDeserializer<EventToReceive> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): EventToReceive {
        // The element must be an object with a "type" key; otherwise this throws before the try.
        val jsonObject = json!!.asJsonObject
        val eventType = jsonObject.get("type").asString
        val eventData = jsonObject.get("data")
        // For example, a type equal to WEB_INFO.type resolves to socket.WebInfoPayload. Any other
        // type yields a name ending in the package dot, and Class.forName cannot load it.
        val className = "com.android.common.socket.${eventType.getClassName()}"
        return try {
            EventToReceive(eventType, context!!.deserialize<ReceivePayload>(eventData, Class.forName(className)))
        } catch (e: ClassNotFoundException) {
            // Unknown events are kept with their type so callers can still see them, but they have
            // no payload.
            EventToReceive(eventType, null)
        }
    }

    private fun String.getClassName(): String {
        return when(this) {
            EventToReceiveType.WEB_INFO.type -> "WebInfoPayload"
            EventToReceiveType.REMOVE_FILE.type -> "RemoveFilePayload"
            else -> ""
        }
    }
}
