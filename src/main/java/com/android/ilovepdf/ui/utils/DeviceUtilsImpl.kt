/*
 * Sorts the current window into a DeviceType by checking, in order, the posture, then the size
 * class, then the measured width in dp.
 */
package com.android.ilovepdf.ui.utils

import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.currentWindowSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.window.core.layout.WindowWidthSizeClass
import com.android.ilovepdf.ui.navigation.isCompact

class DeviceUtilsImpl : DeviceUtils {

    @Composable
    override fun getDeviceType(): DeviceType {
        val windowAdaptiveInfo = currentWindowAdaptiveInfo()
        val density = LocalDensity.current
        val windowSize = currentWindowSize()
        // Converts pixels to dp for the 1200 dp test; for example, 2400 px at density 2.0 gives
        // 1200 dp.
        val windowSizeDp = with(density) { windowSize.toSize().toDpSize() }

        // A tabletop posture gives VerticalTablet even when the window is compact.
        return if (windowAdaptiveInfo.windowPosture.isTabletop) {
            DeviceType.VerticalTablet
        } else if (windowAdaptiveInfo.windowSizeClass.isCompact) {
            DeviceType.Mobile
        } else if (windowAdaptiveInfo.windowSizeClass.windowWidthSizeClass == WindowWidthSizeClass.EXPANDED && windowSizeDp.width >= 1200.dp) {
            DeviceType.HorizontalTablet
        } else {
            DeviceType.VerticalTablet
        }
    }
}
