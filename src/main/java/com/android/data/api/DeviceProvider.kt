package com.android.data.api

/**
 * All three values are non-null read-only strings.
 */
interface DeviceProvider {
    val deviceId: String
    val version: String
    val platform: String
}
