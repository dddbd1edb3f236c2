/*
 * Three device kinds: horizontal tablet, vertical tablet and mobile.
 */
package com.android.ilovepdf.utils

enum class DeviceType {
    TABLET_HORIZONTAL,
    TABLET_VERTICAL,
    MOBILE
}
