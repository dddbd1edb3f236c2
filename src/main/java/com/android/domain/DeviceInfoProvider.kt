/*
 * Declares synchronous access to a DeviceInfo value and a right-to-left locale check.
 */
package com.android.domain

import com.android.domain.models.DeviceInfo

interface DeviceInfoProvider {

    fun getDeviceInfo(): DeviceInfo

    fun hasRTLLocale(): Boolean
}
