/*
 * Closed set of device kinds, each carrying its lowercase string value.
 */
package com.mobile.ilovepdfanalytics

sealed class DeviceType(val value: String) {
    data object Phone : DeviceType("phone")
    data object Tablet : DeviceType("tablet")
}
