/*
 * Composable contract that reports the current window's DeviceType; DeviceUtilsImpl implements it.
 */
package com.android.ilovepdf.ui.utils

import androidx.compose.runtime.Composable

interface DeviceUtils {
    @Composable
    fun getDeviceType(): DeviceType
}
