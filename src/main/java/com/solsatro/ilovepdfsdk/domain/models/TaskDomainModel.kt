/*
 * Immutable value pairing a server string with a task identifier string.
 */
package com.solsatro.ilovepdfsdk.domain.models

data class TaskDomainModel(
    val server: String, val taskId: String
)
