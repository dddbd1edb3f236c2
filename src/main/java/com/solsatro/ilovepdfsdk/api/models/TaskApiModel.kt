/*
 * Task start response: the server to use and the task id read from JSON key task.
 */
package com.solsatro.ilovepdfsdk.api.models

import com.google.gson.annotations.SerializedName

data class TaskApiModel(
    val server: String,
    @SerializedName("task") val taskId: String
)
