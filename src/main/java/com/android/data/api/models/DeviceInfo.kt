package com.android.data.api.models

/**
 * The device details sent with a contact form.
 */
data class DeviceInfo(
    val brand: String,
    val model: String,
    val osVersion: String,
    val appVersion: String
)
