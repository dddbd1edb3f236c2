/*
 * Carries contact form fields, with a method that fills the custom fields from device details.
 */
package com.android.data.api.models

data class ContactFormParams(
    @Transient
    val id: String?,
    val name: String,
    val description: String,
    val subject: String,
    val email: String,
    val priority: Int,
    val status: Int? = 2,
    val country: String?,
    val responder_id: Long? = 35040426893,
    var custom_fields: Map<String, String>? = null
) {
    /**
     * Overwrites custom_fields. cf_browser is always set, and cf_country only when the trimmed
     * country is non-empty, so a null or " " country gives one entry.
     */
    fun setupCustomFields(deviceInfo: DeviceInfo) {
        custom_fields =
            mapOf("cf_browser" to "osVersion: ${deviceInfo.osVersion} brand: ${deviceInfo.brand} model: ${deviceInfo.model} appVersion: ${deviceInfo.appVersion} userId: $id") + (country
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?.let { mapOf("cf_country" to it) } ?: emptyMap())
    }
}
