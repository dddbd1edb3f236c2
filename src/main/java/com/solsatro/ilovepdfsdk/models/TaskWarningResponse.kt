/*
 * Holds one non-fatal warning from a task's status; Gson fills each field, and any missing key
 * stays null.
 */
package com.solsatro.ilovepdfsdk.models

import com.google.gson.annotations.SerializedName

data class TaskWarningResponse(
    @SerializedName("server_filename")
    val serverFilename: String? = null,
    val filename: String? = null,
    val error: String? = null
)
