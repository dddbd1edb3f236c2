/*
 * Holds one shared Gson instance with custom adapters for Params, Tools and CloudFileData, and
 * turns params and tools into JSON strings and back.
 */
package com.android.ilovepdf.utils

import com.android.ilovepdf.presentation.tools.Tools
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.solsatro.ilovepdfsdk.params.CloudFileData
import com.solsatro.ilovepdfsdk.params.Params

object ParamsToString {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Params::class.java, ParamsIntentSerializer())
        .registerTypeAdapter(Tools::class.java, ToolsIntentSerializer())
        .registerTypeAdapter(CloudFileData::class.java, ObjectIntentSerializer<CloudFileData>())
        .create()

    fun paramsToString(params: Params): String {
        // Passing Params as the declared type routes any subclass through ParamsIntentSerializer,
        // so stringToParams can read the resulting type/data wrapper back.
        return gson.toJson(params, Params::class.java)
    }

    fun stringToParams(json: String): Params {
        return gson.fromJson(json, Params::class.java)
    }

    fun toolToString(tool: Tools): String {
        return gson.toJson(tool, Tools::class.java)
    }

    fun stringToTool(json: String): Tools {
        // Expects a string produced by toolToString with the same adapters.
        return gson.fromJson(json, Tools::class.java)
    }

}
