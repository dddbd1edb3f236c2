/*
 * Carries a contact form's data-layer fields, where only id, country and the attached log file may
 * be null.
 */
package com.android.data.models

import java.io.File

data class ContactFormDataModel(
    val id: String?,
    val name: String,
    val description: String,
    val subject: String,
    val email: String,
    val priority: Int,
    val brand: String,
    val model: String,
    val osVersion: String,
    val appVersion: String,
    val agentId: String,
    val country: String?,
    val logFile: File?
)
