/*
 * Collects optional extra values for one analytics event and turns them into a JSON string through
 * Gson. The keys come from the SerializedName annotations, not from the property names. Gson skips
 * null fields by default, so only the values a caller sets appear in the output.
 */
package com.mobile.ilovepdfanalytics.sender

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class EventsExtraParams(
    @SerializedName("tool_params")
    val toolParams: String? = null,
    @SerializedName("multiple_folders")
    val multipleFolders: Boolean? = null,
    @SerializedName("number_of_files")
    val numberOfFiles: Int? = null,
    @SerializedName("number_of_pages")
    val numberOfPages: Int? = null,
    @SerializedName("string_exception")
    val exception: String? = null,
    @SerializedName("send_log")
    val sendLog: Boolean? = null,
    @SerializedName("input_size")
    val inputSize: Long? = null,
    @SerializedName("output_size")
    val outputSize: Long? = null,
    @SerializedName("process_time")
    val processTime: Long? = null,
    @SerializedName("code_exception")
    val errorCode: Int? = null,
    @SerializedName("file_name_exception")
    val fileNameException: String? = null,
    @SerializedName("tool_name")
    val tools: List<String>? = null,
    @SerializedName("thickness")
    val thickness: Float? = null,
    @SerializedName("opacity")
    val opacity: Int? = null
) {

    /**
     * Builds a new Gson instance on each call. For example, setting numberOfFiles = 3 and tools =
     * listOf("merge") gives {"number_of_files":3,"tool_name":["merge"]}.
     */
    fun getExtras(): String = Gson().toJson(this)
}
