/*
 * Supplies previews with a DeviceUtils whose composable getDeviceType always returns
 * DeviceType.HorizontalTablet, and it declares that narrower return type.
 */
package com.android.ilovepdf.ui.components.preview_models

import androidx.compose.runtime.Composable

import com.android.ilovepdf.ui.utils.DeviceType
import com.android.ilovepdf.ui.utils.DeviceUtils

class JetPreviewTabletDeviceUtils: DeviceUtils {
    @Composable
    override fun getDeviceType(): DeviceType.HorizontalTablet {
        return DeviceType.HorizontalTablet
    }
}
