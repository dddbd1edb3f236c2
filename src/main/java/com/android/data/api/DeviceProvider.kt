package com.android.data.api

/**
 * All three values are non-null strings.
 */
interface DeviceProvider {
    fun getDeviceId(): String
    fun getVersion(): String
    fun getPlatform(): String
}
