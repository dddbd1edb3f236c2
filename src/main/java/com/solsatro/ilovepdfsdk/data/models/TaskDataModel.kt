/*
 * Pairs a server string with a task id string; neither may be null.
 */
package com.solsatro.ilovepdfsdk.data.models

data class TaskDataModel(
    val server: String,
    val taskId: String,
)
