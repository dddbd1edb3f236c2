/*
 * Supplies fixed version and platform strings to the data layer and delegates the device ID to
 * DeviceManager.
 */
package com.android.ilovepdf.device

import com.android.data.api.DeviceProvider

class DeviceProviderImpl() : DeviceProvider {
    override fun getVersion(): String = "4003000"

    override fun getPlatform(): String = "android"

    override fun getDeviceId(): String = DeviceManager.getDeviceId()
}
