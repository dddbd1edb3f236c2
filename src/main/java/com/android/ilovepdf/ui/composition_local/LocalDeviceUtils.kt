/*
 * Composition local exposing a DeviceUtils instance, null unless an ancestor provides one.
 */
package com.android.ilovepdf.ui.composition_local

import androidx.compose.runtime.compositionLocalOf
import com.android.ilovepdf.ui.utils.DeviceUtils

val LocalDeviceUtils = compositionLocalOf<DeviceUtils?> { null }
