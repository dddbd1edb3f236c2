/*
 * Pairs a document id with a layer name, exportable as a JSONObject.
 */
package io.nutrient.data.models

import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
data class Document(val documentId: String, val layerName: String = "") {
    /**
     * Always writes both keys, even an empty layerName.
     */
    fun toJsonObject(): JSONObject {
        val json = JSONObject()
        json.put("documentId", documentId)
        json.put("layerName", layerName)
        return json
    }
}
