/*
 * Describes a device and app install, where country and language may be null and every other field
 * is required.
 */
package com.android.domain.models

data class DeviceInfo(
    val deviceId: String,
    val brand: String,
    val model: String,
    val osVersion: String,
    val appVersion: String,
    val platform: String,
    val country: String?,
    val language: String?,
)
