/*
 * Holds a completion request and builds its org.json form by hand, putting each document's own
 * JSON object into an array and turning the parameter map into a nested object.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable
import org.json.JSONArray
import org.json.JSONObject

@Serializable
data class CompletionRequest(
    val requestId: String,
    val issuer: String,
    val documents: List<Document>,
    val parameters: Map<String, String>,
    val chatId: String,
    val agent: String? = null
) {
    fun toJsonObject(): JSONObject {
        val json = JSONObject()
        json.put("requestId", requestId)
        json.put("issuer", issuer)
        val docsArray = JSONArray()
        for (document in documents) {
            docsArray.put(document.toJsonObject())
        }
        json.put("documents", docsArray)
        json.put("parameters", JSONObject(parameters))
        json.put("chatId", chatId)
        // When agent is null the key is left out entirely rather than written as a JSON null.
        if (agent != null) {
            json.put("agent", agent)
        }
        return json
    }
}
