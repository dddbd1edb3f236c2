package com.solsatro.ilovepdfsdk.models

import com.google.gson.annotations.SerializedName

/**
 * Contains information about the process status of a task
 *
 * @property status Status of the Task on the server
 * @property downloadFileName Name of the file's result that can be downloaded from the server
 * @property warnings A list of non Fatal errors that happened during the process
 */
data class TaskStatus(
    val status: String,
    @SerializedName("download_filename")
    val downloadFileName: String,
    val warnings: List<TaskWarningResponse>? = null
)
