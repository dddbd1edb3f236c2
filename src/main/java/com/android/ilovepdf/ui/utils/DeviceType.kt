/*
 * The three layout classes that getDeviceType chooses between for the current window.
 */
package com.android.ilovepdf.ui.utils

sealed class DeviceType {
    data object Mobile : DeviceType()
    data object VerticalTablet : DeviceType()
    data object HorizontalTablet : DeviceType()
}
